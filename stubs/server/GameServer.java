/*
 * Stand-in for the game's server (the "dividida" web service, the registration service and the
 * media host), written from the app's callers. A single-file program on the JDK's
 * com.sun.net.httpserver:
 *
 *     java stubs/server/GameServer.java [port] [seed file] [https port]   (defaults: 80, stubs/server/seed.json, 443)
 *
 * The same handler answers https on the second port, with a certificate made at start with keytool
 * for every host name in stubs/hosts; the app's JVM trusts it through -Djavax.net.ssl.trustStore=
 * target/game-server-trust.p12 (password "changeit"), which is written before port 80 opens.
 *
 * It listens on 127.0.0.1 and answers by path whatever the Host: every .../dividida/<group>/<cmd>
 * (relative paths and the absolute listarMomentosAtualizacao URLs alike), .../integracao/cadastro,
 * GET .../upload/videos/<name>.mp4 (a few placeholder bytes) and GET of any .png/.jpg (a small
 * generated picture, for the photos and images that the data names).
 *
 * State is kept in memory, seeded from the seed file: players, shirts, friendships, challenges,
 * fair plays, badges, moments and an event log (notifications and friends' activities). Every
 * answer is computed from that state and the request. Values the app reads through
 * Encryption.decrypt are sent in the wire encoding (AES/ECB/PKCS5Padding, key "dividida-wire-16",
 * Base64); the app's own fixed encoded constants are opaque tokens here, compared as raw strings
 * and never decoded. Challenge rows and results are given from the asking player's side:
 * "desafiado" is always the asker, "desafiante" the other player. usuarioExibir answers code "40"
 * (the app then opens NivelPass, which asks to register) to a test-game player past the first série.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.imageio.ImageIO;

public class GameServer {

	/** The app's R.string.game_not_started (and msg_game_does_not_started) must equal this text. */
	static final String GAME_NOT_STARTED = "Jogo não iniciado.";
	static final String GAME_STARTED = "Jogo iniciado.";
	static final String UNKNOWN_USER = "Usuário não encontrado.";

	// The app's own fixed tokens: opaque, compared as raw strings only.
	static final String TOKEN_FIELD = "VwoGUO3qaXexA+opl/GRyg==";      // listarMomentos: field moments; fairplay: reject
	static final String TOKEN_NOTIFY = "VXErY4m1Uk1GXXEBkwosDw==";     // listarMomentos: notifications; fairplay: accept
	static final String TOKEN_RANK_ALL = "cpEJmnpr+pwnE9qtvxcssQ==";
	static final String TOKEN_RANK_FRIENDS = "Xwh4oq4eCLa0eQQs5TbMaQ==";
	static final Set<String> OPAQUE = new HashSet<String>(Arrays.asList(TOKEN_FIELD, TOKEN_NOTIFY,
			TOKEN_RANK_ALL, TOKEN_RANK_FRIENDS, "UzgO3jaOfShq1tFiMWZTIQ=="));

	// Skill ids as the app orders them (DragActivity): 1 Força, 2 Fôlego, 3 Habilidade, 4 Velocidade.
	static final String[] SKILL = { "", "Força", "Fôlego", "Habilidade", "Velocidade" };
	// Order of VerifyGame's four icons: breath, speed, power, ability.
	static final int[] RESULT_ORDER = { 2, 4, 1, 3 };

	static final String MEDIA = "http://media.example/upload/";
	static final int BADGE_FIRST_CHALLENGE = 1, BADGE_FIRST_WIN = 2, BADGE_FAIR_PLAY = 3,
			BADGE_NEW_SHIRTS = 4, BADGE_LEVEL_UP = 5, BADGE_FRIENDS = 6;

	// ---------------------------------------------------------------- state

	static class Player {
		int id; String appkey, nome, sobrenome, email = "", userid = "", foto, gcm = "", push = "", opengraph = "";
		Integer posicao; int[] skill = new int[5]; int nivel = 1, pontos;
		Set<Integer> friends = new LinkedHashSet<Integer>();
		Map<Integer, Long> badges = new LinkedHashMap<Integer, Long>();
		long lastSeenNotify;
	}
	static class Shirt { int id, owner, pontuacao; String tipo; }
	static class Challenge {
		int id, from, to, shirtFrom, shirtTo, chosen, winner;
		String status = "3"; // 3 new, 4 read, 5 challenger won, 6 rejected, 7 challenged won
		int[] ordem = { 1, 2, 3, 4 }, valsFrom = new int[5], valsTo = new int[5];
		boolean accepted, pointGiven, novoFrom, novoTo = true; long created;
	}
	static class FairPlay { int id, from, to, shirt; String status = "1"; long created; }
	static class Event { long t; int actor; Integer target; String titulo, subtitulo, imagem; }
	static class Position { int id; String titulo; int[] skill = new int[5]; }
	static class Badge { int id; String titulo, descricao, imagem, tipo, categoria; }

	static final Map<Integer, Player> players = new LinkedHashMap<Integer, Player>();
	static final Map<Integer, Shirt> shirts = new LinkedHashMap<Integer, Shirt>();
	static final Map<Integer, Challenge> challenges = new LinkedHashMap<Integer, Challenge>();
	static final Map<Integer, FairPlay> fairPlays = new LinkedHashMap<Integer, FairPlay>();
	static final List<Event> events = new ArrayList<Event>();
	static final List<Position> positions = new ArrayList<Position>();
	static final Map<Integer, Badge> badges = new LinkedHashMap<Integer, Badge>();
	static final List<Map<String, Object>> moments = new ArrayList<Map<String, Object>>();
	static final List<String> shirtTypes = new ArrayList<String>();
	static int nextPlayer = 1000, nextShirt = 5000, nextChallenge = 1, nextFairPlay = 1;

	// ---------------------------------------------------------------- start

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		String seed = args.length > 1 ? args[1] : "stubs/server/seed.json";
		loadSeed(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8));
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", args.length > 2 ? Integer.parseInt(args[2]) : 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		https.createContext("/", GameServer::handle);
		https.start();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", GameServer::handle);
		server.setExecutor(null); // one dispatcher thread: requests are handled one at a time
		server.start();
		System.out.println("GameServer on 127.0.0.1:" + port + " (" + players.size() + " players from " + seed + ")");
	}

	/** Makes the key pair and certificate for the hosts of stubs/hosts with keytool, and the trust store beside it. */
	static SSLContext tls() throws Exception {
		Files.createDirectories(Paths.get("target"));
		String key = "target/game-server-key.p12", trust = "target/game-server-trust.p12";
		StringBuilder san = new StringBuilder("ip:127.0.0.1");
		for (String line : Files.readAllLines(Paths.get("stubs/hosts"))) {
			String[] f = line.trim().split("\\s+");
			if (f.length > 1 && !f[0].startsWith("#")) san.append(",dns:").append(f[1]);
		}
		for (String f : new String[] { key, trust, trust + ".new" }) Files.deleteIfExists(Paths.get(f));
		keytool("-genkeypair", "-alias", "game", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
				"-dname", "CN=www.campaign.example", "-ext", "SAN=" + san, "-keystore", key, "-storetype", "PKCS12",
				"-storepass", "changeit", "-keypass", "changeit");
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(key)) { ks.load(in, "changeit".toCharArray()); }
		KeyStore ts = KeyStore.getInstance("PKCS12");
		ts.load(null, null);
		ts.setCertificateEntry("game", ks.getCertificate("game"));
		try (OutputStream out = Files.newOutputStream(Paths.get(trust + ".new"))) { ts.store(out, "changeit".toCharArray()); }
		Files.move(Paths.get(trust + ".new"), Paths.get(trust));
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	static void keytool(String... args) throws Exception {
		List<String> cmd = new ArrayList<String>();
		cmd.add(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString());
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
	}

	@SuppressWarnings("unchecked")
	static void loadSeed(String text) {
		Map<String, Object> s = (Map<String, Object>) new JsonIn(text).value();
		for (Object o : (List<Object>) s.get("shirtTypes")) shirtTypes.add(str(o));
		for (Object o : (List<Object>) s.get("positions")) {
			Map<String, Object> m = (Map<String, Object>) o;
			Position p = new Position();
			p.id = toInt(m.get("id")); p.titulo = str(m.get("titulo"));
			p.skill = skills(m);
			positions.add(p);
		}
		for (Object o : (List<Object>) s.get("badges")) {
			Map<String, Object> m = (Map<String, Object>) o;
			Badge b = new Badge();
			b.id = toInt(m.get("id")); b.titulo = str(m.get("titulo")); b.descricao = str(m.get("descricao"));
			b.imagem = str(m.get("imagem")); b.tipo = str(m.get("tipo")); b.categoria = str(m.get("categoria"));
			badges.put(b.id, b);
		}
		for (Object o : (List<Object>) s.get("moments")) moments.add((Map<String, Object>) o);
		long now = System.currentTimeMillis();
		for (Object o : (List<Object>) s.get("players")) {
			Map<String, Object> m = (Map<String, Object>) o;
			Player p = new Player();
			p.id = toInt(m.get("id")); p.appkey = str(m.get("appkey"));
			p.nome = str(m.get("nome")); p.sobrenome = str(m.get("sobrenome"));
			p.email = str(m.get("email")); p.userid = str(m.get("userid"));
			p.foto = MEDIA + "fotos/" + p.id + ".png";
			if (m.get("posicao") != null) p.posicao = toInt(m.get("posicao"));
			p.skill = skills(m);
			p.pontos = toInt(m.get("pontos")); p.nivel = Math.max(toInt(m.get("nivel")), 1 + p.pontos / 10);
			for (Object f : (List<Object>) m.get("friends")) p.friends.add(toInt(f));
			for (Object b : (List<Object>) m.get("badges")) p.badges.put(toInt(b), now);
			for (Object sh : (List<Object>) m.get("shirts")) {
				Map<String, Object> x = (Map<String, Object>) sh;
				newShirt(p, str(x.get("tipo")), toInt(x.get("pontuacao")));
			}
			players.put(p.id, p);
			nextPlayer = Math.max(nextPlayer, p.id + 1);
		}
		for (Player p : players.values()) for (int f : p.friends) players.get(f).friends.add(p.id);
		for (Object o : (List<Object>) s.get("challenges")) {
			Map<String, Object> m = (Map<String, Object>) o;
			Player from = players.get(toInt(m.get("from"))), to = players.get(toInt(m.get("to")));
			Challenge c = newChallenge(from, shirtsOf(from.id).get(toInt(m.get("shirtFrom"))),
					shirtsOf(to.id).get(toInt(m.get("shirtTo"))), new int[5], parseOrder(str(m.get("ordem"))));
			c.created = now - 3600000L * toInt(m.get("hoursAgo"));
			if (m.get("winner") != null) { // a finished challenge: both played their plain skills
				c.valsTo = to.skill.clone(); c.winner = toInt(m.get("winner")); c.status = c.winner == to.id ? "7" : "5";
			}
		}
		if (s.get("fairPlays") != null) for (Object o : (List<Object>) s.get("fairPlays")) {
			Map<String, Object> m = (Map<String, Object>) o;
			FairPlay f = new FairPlay();
			f.id = nextFairPlay++; f.from = toInt(m.get("from")); f.to = toInt(m.get("to"));
			f.shirt = shirtsOf(f.to).get(toInt(m.get("shirt"))).id; f.created = now;
			fairPlays.put(f.id, f);
		}
		for (Object o : (List<Object>) s.get("events")) {
			Map<String, Object> m = (Map<String, Object>) o;
			Player a = players.get(toInt(m.get("actor")));
			event(a, m.get("target") == null ? null : players.get(toInt(m.get("target"))),
					str(m.get("titulo")), str(m.get("subtitulo")));
		}
	}

	static int[] skills(Map<String, Object> m) {
		return new int[] { 0, toInt(m.get("forca")), toInt(m.get("folego")), toInt(m.get("habilidade")), toInt(m.get("velocidade")) };
	}

	// ---------------------------------------------------------------- HTTP

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			String lower = path.toLowerCase();
			if (lower.contains("/upload/videos/") && lower.endsWith(".mp4")) {
				// Every .mp4 path gets the same fixed bytes, not the named video file.
				send(ex, 200, "video/mp4", VIDEO);
				log(ex, path, "video");
				return;
			}
			if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
				// Any image path gets a generated 32-pixel square of one colour taken from the
				// path's hash, so the same path always gets the same colour; no stored photo is
				// read.
				send(ex, 200, "image/png", picture(path));
				log(ex, path, "image");
				return;
			}
			Map<String, String> q = new LinkedHashMap<String, String>();
			form(ex.getRequestURI().getRawQuery(), q);
			form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q);
			Map<String, Object> reply;
			synchronized (GameServer.class) {
				reply = answer(path, q);
			}
			String body = json(reply);
			send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
			log(ex, path + " " + q.keySet(), "code " + reply.get("code"));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8",
					json(obj("code", "500", "message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
		}
	}

	static void log(HttpExchange ex, String what, String result) {
		System.out.println(ex.getRequestMethod() + " " + what + " -> " + result);
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	static void form(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty()) return;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) continue;
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	// A minimal MP4 "ftyp" box: enough bytes for the download to succeed.
	static final byte[] VIDEO = { 0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm' };

	static byte[] picture(String path) throws IOException {
		BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		int rgb = (path.hashCode() & 0x7f7f7f) | 0x404040;
		for (int y = 0; y < 32; y++) for (int x = 0; x < 32; x++) img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- routing

	static Map<String, Object> answer(String path, Map<String, String> q) {
		if (path.endsWith("integracao/cadastro")) return cadastro(q);
		int i = path.indexOf("dividida/");
		String cmd = i < 0 ? path : path.substring(i + "dividida/".length());
		while (cmd.endsWith("/")) cmd = cmd.substring(0, cmd.length() - 1);
		Player me = byAppkey(q.get("appkey"));
		if (me == null) return obj("code", "1", "message", UNKNOWN_USER);
		switch (cmd) {
		case "geral/verificaJogoIniciado": return verificaJogoIniciado(me, q);
		case "geral/usuarioExibir": return usuarioExibir(me);
		case "geral/getBancoBadge": return bancoBadge();
		case "geral/listaPosicoes": return listaPosicoes();
		case "geral/iniciaJogo": return iniciaJogo(me, q);
		case "geral/listaAmigos": return listaAmigos(me, q);
		case "geral/listaOponentes": return listaOponentes(me);
		case "geral/listarCamisas": return listarCamisas(me, q);
		case "geral/listarBadges": return listarBadges(me, q);
		case "geral/atribuirBadge": return atribuirBadge(me);
		case "geral/ranking": return ranking(me, q);
		case "geral/gravarOpengraphConfig": me.opengraph = q.getOrDefault("configuracoes", ""); return ok("Configurações gravadas.");
		case "geral/amigoListarAtividades": return amigoListarAtividades(me);
		case "geral/listarMomentos": return listarMomentos(me, q, true);
		case "geral/listarMomentosAtualizacao": return listarMomentos(me, q, false);
		case "desafio/criar": return desafioCriar(me, q);
		case "desafio/listar/recebidos": return desafioListar(me, q, true);
		case "desafio/listar/enviados": return desafioListar(me, q, false);
		case "desafio/ler": return desafioLer(me, q);
		case "desafio/aceitar": return desafioAceitar(me, q);
		case "desafio/rejeitar": return desafioRejeitar(me, q);
		case "desafio/proximo": return desafioProximo(me, q);
		case "desafio/exibir": return desafioExibir(me, q);
		case "desafio/atribuirPonto": return desafioAtribuirPonto(me, q);
		case "fairplay/criar": return fairPlayCriar(me, q);
		case "fairplay/listar":
		case "fairplay/listar/recebidos": return fairPlayListar(me);
		case "fairplay/responder": return fairPlayResponder(me, q);
		default: return obj("code", "404", "message", "Serviço desconhecido: " + cmd);
		}
	}

	// ---------------------------------------------------------------- registration and profile

	static Map<String, Object> cadastro(Map<String, String> q) {
		String userid = nz(dec(q.get("userid"))), nome = nz(dec(q.get("nome"))), sobrenome = nz(dec(q.get("sobrenome")));
		String email = nz(dec(q.get("email")));
		Player p = null;
		if (!userid.isEmpty()) {
			for (Player x : players.values()) if (userid.equals(x.userid)) p = x;
			if (p == null) {
				p = byAppkey(q.get("appkey")); // a test-game player signing in keeps his game
				if (p != null && !p.userid.isEmpty()) p = null;
			}
		}
		if (p == null && !email.isEmpty()) {
			for (Player x : players.values()) if (email.equalsIgnoreCase(x.email)) p = x; // another network, same person
			// a player known only through Sony (no social id) confirms on the Sony page first
			if (p != null && p.userid.isEmpty()) return obj("code", "20", "message", "",
					"psn", "http://www.portal.example/integracao/novoCadastroPsn?email=" + email);
		}
		if (p == null) {
			p = new Player();
			p.id = nextPlayer++;
			p.appkey = UUID.randomUUID().toString().replace("-", "");
			p.foto = MEDIA + "fotos/" + p.id + ".png";
			p.nome = "Visitante"; p.sobrenome = String.valueOf(p.id);
			players.put(p.id, p);
		}
		if (!userid.isEmpty()) p.userid = userid;
		if (!nome.isEmpty()) p.nome = nome;
		if (!sobrenome.isEmpty()) p.sobrenome = sobrenome;
		if (!email.isEmpty()) p.email = email;
		return obj("code", "0", "message", "", "appkey", p.appkey, "nomeUsuario", enc(p.nome));
	}

	static Map<String, Object> verificaJogoIniciado(Player me, Map<String, String> q) {
		if (q.containsKey("gcm")) me.gcm = nz(dec(q.get("gcm")));
		if (q.containsKey("push")) me.push = q.get("push");
		return obj("code", "0", "message", me.posicao == null ? GAME_NOT_STARTED : GAME_STARTED);
	}

	static Map<String, Object> usuarioExibir(Player me) {
		List<Shirt> mine = shirtsOf(me.id);
		List<Object> camisas = new ArrayList<Object>();
		for (Shirt s : mine) camisas.add(shirtJson(s));
		List<Object> bl = new ArrayList<Object>();
		for (Map.Entry<Integer, Long> e : me.badges.entrySet()) {
			Badge b = badges.get(e.getKey());
			if (b == null) continue;
			bl.add(obj("badgesCadastroDescricao", enc(b.descricao), "badgesTitulo", enc(b.titulo), "badgesDescricao", enc(b.descricao),
					"badgesImagem", enc(b.imagem), "badgesDataCadastro", enc(date(e.getValue())), "badgesCategoriaTitulo", enc(b.categoria)));
		}
		List<Object> sent = new ArrayList<Object>(), received = new ArrayList<Object>();
		for (Challenge c : challenges.values()) {
			if (c.from == me.id) sent.add(challengeShort(me, c));
			if (c.to == me.id) received.add(challengeShort(me, c));
		}
		List<Object> fpSent = new ArrayList<Object>(), fpReceived = new ArrayList<Object>();
		for (FairPlay f : fairPlays.values()) {
			Map<String, Object> row = obj("divididaDesafio_id", enc("" + f.id), "status", enc(f.status),
					"camisaDesafiante", enc(shirts.get(f.shirt).tipo), "camisaDesafiado", enc(shirts.get(f.shirt).tipo), "ganhei", enc(""));
			if (f.from == me.id) fpSent.add(row);
			if (f.to == me.id) fpReceived.add(row);
		}
		Map<String, Object> dados = obj("hash", "h" + me.id, "cadastroId", enc("" + me.id), "cadastroNome", enc(me.nome),
				"cadastroSobrenome", enc(me.sobrenome), "cadastroEmail", enc(me.email), "foto", enc(me.foto),
				"pontuacao", enc("" + me.pontos), "posicaoRanking", enc("" + rankOf(me)), "nivel", enc("" + me.nivel),
				"habilidades", obj("Forca", enc("" + me.skill[1]), "Folego", enc("" + me.skill[2]),
						"Habilidade", enc("" + me.skill[3]), "Velocidade", enc("" + me.skill[4])),
				"camisas", obj("total_paginas", enc("1"), "pagina", enc("1"), "camisas", camisas),
				"badges", bl, "desafiosEnviados", sent, "desafiosRecebidos", received,
				"fairplaysEnviados", fpSent, "fairplaysRecebidos", fpReceived);
		// A test-game player (no social userid) past the first série is asked to register: code 40.
		return obj("code", me.userid.isEmpty() && me.nivel > 1 ? "40" : "0", "message", "", "dados", dados);
	}

	/** The badge catalog. */
	static Map<String, Object> bancoBadge() {
		List<Object> list = new ArrayList<Object>();
		for (Badge b : badges.values())
			list.add(obj("id", enc("" + b.id), "titulo", enc(b.titulo), "descricao", enc(b.descricao), "imagem", enc(b.imagem), "tipo", enc(b.tipo)));
		return obj("code", "0", "message", "", "dados", list);
	}

	static Map<String, Object> listaPosicoes() {
		List<Object> list = new ArrayList<Object>();
		for (Position p : positions) {
			List<Object> hs = new ArrayList<Object>();
			for (int s = 1; s <= 4; s++) hs.add(obj("id", enc("" + s), "valor", enc("" + p.skill[s]), "titulo", enc(SKILL[s])));
			list.add(obj("id", enc("" + p.id), "titulo", enc(p.titulo), "habilidades", hs));
		}
		return obj("code", "0", "message", "", "posicoes", list);
	}

	static Map<String, Object> iniciaJogo(Player me, Map<String, String> q) {
		if (me.posicao != null) return obj("code", "2", "message", "O jogo já foi iniciado.");
		String pid = idParam(q.get("divididaPosicao_id"));
		Position pos = null;
		for (Position p : positions) if (String.valueOf(p.id).equals(pid)) pos = p;
		if (pos == null) return obj("code", "3", "message", "Posição inválida.");
		int[] add = { 0, num(q.get("forca"), 0), num(q.get("folego"), 0), num(q.get("habilidade"), 0), num(q.get("velocidade"), 0) };
		me.posicao = pos.id;
		for (int s = 1; s <= 4; s++) me.skill[s] = pos.skill[s] + Math.max(0, add[s]);
		for (int k = 0; k < 3; k++) newShirt(me, shirtTypes.get((me.id + k * 5) % shirtTypes.size()), 0);
		event(me, null, me.nome + " entrou em campo", "Jogando como " + pos.titulo);
		return obj("code", "0", "message", GAME_STARTED);
	}

	// ---------------------------------------------------------------- friends, shirts, badges, ranking

	static Map<String, Object> listaAmigos(Player me, Map<String, String> q) {
		boolean onlyPlaying = "true".equals(dec(q.get("oponente")));
		List<Object> list = new ArrayList<Object>();
		for (int f : me.friends) {
			Player p = players.get(f);
			if (!onlyPlaying || p.posicao != null) list.add(friendJson(me, p));
		}
		return obj("code", "0", "message", "", "listFriends", list);
	}

	static Map<String, Object> listaOponentes(Player me) {
		List<Object> list = new ArrayList<Object>();
		List<Player> ordered = new ArrayList<Player>();
		for (int f : me.friends) ordered.add(players.get(f));
		for (Player p : players.values()) if (!me.friends.contains(p.id)) ordered.add(p);
		for (Player p : ordered) if (p.id != me.id && p.posicao != null) list.add(friendJson(me, p));
		return obj("code", "0", "message", "", "listFriends", list);
	}

	static Map<String, Object> friendJson(Player me, Player p) {
		String can = "1", why = "";
		if (p.posicao == null || p.nivel < me.nivel - 1) { can = "0"; why = "0"; }
		else if (p.nivel > me.nivel + 1) { can = "0"; why = "2"; }
		else if (pendingBetween(me, p)) { can = "0"; why = "1"; }
		return obj("id", enc("" + p.id), "nome", enc(p.nome), "sobrenome", enc(p.sobrenome), "foto", enc(p.foto),
				"pontuacaoFinal", enc("" + p.pontos), "posicaoNoRanking", enc("" + rankOf(p)), "nivel", enc("" + p.nivel),
				"semcamisa", enc(shirtsOf(p.id).isEmpty() ? "1" : "0"), "podeDesafio", enc(can), "statusAmigoDesafio", enc(why));
	}

	static boolean pendingBetween(Player a, Player b) {
		for (Challenge c : challenges.values())
			if (pending(c) && ((c.from == a.id && c.to == b.id) || (c.from == b.id && c.to == a.id))) return true;
		return false;
	}

	static Map<String, Object> listarCamisas(Player me, Map<String, String> q) {
		Player who = me;
		String uid = idParam(q.get("idUsuario"));
		if (uid != null && !uid.isEmpty()) {
			who = players.get(toInt(uid));
			if (who == null) return obj("code", "1", "message", UNKNOWN_USER);
		}
		int per = Math.max(1, num(q.get("quantidade"), 2)), page = Math.max(1, num(q.get("pagina"), 1));
		List<Object> list = new ArrayList<Object>();
		for (Shirt s : shirtsOf(who.id)) list.add(shirtJson(s));
		int pages = Math.max(1, (list.size() + per - 1) / per);
		return obj("code", "0", "message", "", "camisas", list, "total_paginas", enc("" + pages), "pagina", enc("" + page));
	}

	static Map<String, Object> shirtJson(Shirt s) {
		return obj("id", enc("" + s.id), "pontuacao", enc("" + s.pontuacao), "divididaCamisa_id", enc(s.tipo));
	}

	static Map<String, Object> listarBadges(Player me, Map<String, String> q) {
		Player who = me;
		String uid = idParam(q.get("idUsuario"));
		if (uid != null && !uid.isEmpty()) who = players.getOrDefault(toInt(uid), me);
		// quantidade comes as one of the app's opaque tokens: one badge per page.
		List<Integer> ids = new ArrayList<Integer>(who.badges.keySet());
		int page = Math.max(1, num(q.get("pagina"), 1));
		List<Object> list = new ArrayList<Object>();
		if (!ids.isEmpty()) {
			int id = ids.get(Math.min(page, ids.size()) - 1);
			Badge b = badges.get(id);
			list.add(obj("divididaBadge_id", enc("" + id), "titulo", enc(b == null ? "" : b.titulo),
					"dataCadastro", enc(date(who.badges.get(id)))));
		}
		return obj("code", "0", "message", "", "dados",
				obj("total_paginas", enc("" + ids.size()), "pagina", enc("" + page), "badges", list));
	}

	static Map<String, Object> atribuirBadge(Player me) {
		// Reward for the Facebook post: two more shirts.
		for (int k = 0; k < 2; k++) newShirt(me, shirtTypes.get((me.id * 3 + shirtsOf(me.id).size()) % shirtTypes.size()), 1);
		Map<String, Object> r = ok("Você ganhou novas camisas!");
		award(me, BADGE_NEW_SHIRTS, r);
		return r;
	}

	static Map<String, Object> ranking(Player me, Map<String, String> q) {
		List<Player> list = new ArrayList<Player>();
		if (TOKEN_RANK_FRIENDS.equals(q.get("tipo"))) {
			list.add(me);
			for (int f : me.friends) if (players.get(f).posicao != null) list.add(players.get(f));
		} else {
			for (Player p : players.values()) if (p.posicao != null || p == me) list.add(p);
		}
		sortRank(list);
		List<Object> rows = new ArrayList<Object>();
		for (int i = 0; i < list.size(); i++) rows.add(rankJson(list.get(i), i + 1));
		return obj("code", "0", "message", "", "dados", obj("usuario", rankJson(me, list.indexOf(me) + 1), "ranking", rows));
	}

	static Map<String, Object> rankJson(Player p, int pos) {
		return obj("cadastroId", enc("" + p.id), "nivel", enc("" + p.nivel), "posicao", enc("" + pos),
				"pontuacaoFinal", enc("" + p.pontos), "nome", enc(p.nome), "sobrenome", enc(p.sobrenome), "foto", enc(p.foto));
	}

	static void sortRank(List<Player> list) {
		list.sort((a, b) -> a.pontos != b.pontos ? b.pontos - a.pontos : a.id - b.id);
	}

	static int rankOf(Player p) {
		List<Player> list = new ArrayList<Player>();
		for (Player x : players.values()) if (x.posicao != null || x == p) list.add(x);
		sortRank(list);
		return list.indexOf(p) + 1;
	}

	// ---------------------------------------------------------------- moments and activities

	static Map<String, Object> amigoListarAtividades(Player me) {
		List<Object> list = new ArrayList<Object>();
		for (int i = events.size() - 1; i >= 0; i--) {
			Event e = events.get(i);
			if (me.friends.contains(e.actor) && (e.target == null || e.target == e.actor)) list.add(momentJson(e.titulo, e.subtitulo, e.imagem));
		}
		return obj("code", "0", "message", "", "listFriends", list);
	}

	static Map<String, Object> listarMomentos(Player me, Map<String, String> q, boolean markSeen) {
		List<Object> list = new ArrayList<Object>();
		if (TOKEN_FIELD.equals(q.get("tipo"))) {
			for (Map<String, Object> m : moments) list.add(momentJson(str(m.get("titulo")), str(m.get("subtitulo")), str(m.get("imagem"))));
		} else {
			// Notifications: the whole list, or (for the counter) the ones not seen yet.
			for (int i = events.size() - 1; i >= 0; i--) {
				Event e = events.get(i);
				if (e.target != null && e.target == me.id && (markSeen || e.t > me.lastSeenNotify))
					list.add(momentJson(e.titulo, e.subtitulo, e.imagem));
			}
			if (markSeen) me.lastSeenNotify = System.currentTimeMillis();
		}
		return obj("code", "0", "message", "", "dados", obj("momentos", list));
	}

	static Map<String, Object> momentJson(String t, String s, String img) {
		return obj("titulo", enc(t), "subtitulo", enc(s), "imagem", enc(img));
	}

	// ---------------------------------------------------------------- challenges

	static Map<String, Object> desafioCriar(Player me, Map<String, String> q) {
		if (me.posicao == null) return obj("code", "2", "message", GAME_NOT_STARTED);
		Shirt mine = shirts.get(toInt(idParam(q.get("divididaCadastroCamisa_idUsuario"))));
		Shirt theirs = shirts.get(toInt(idParam(q.get("divididaCadastroCamisa_idAmigo"))));
		if (mine == null || mine.owner != me.id) return obj("code", "3", "message", "Escolha uma das suas camisas.");
		if (theirs == null || theirs.owner == me.id) return obj("code", "3", "message", "Escolha uma camisa do seu adversário.");
		Player other = players.get(theirs.owner);
		if (pendingBetween(me, other)) return obj("code", "4", "message", "Já existe um desafio em andamento com " + other.nome + ".");
		int[] extra = { 0, num(q.get("pontosForca"), 0), num(q.get("pontosFolego"), 0), num(q.get("pontosHabilidade"), 0), num(q.get("pontosVelocidade"), 0) };
		Challenge c = newChallenge(me, mine, theirs, extra, parseOrder(dec(q.get("ordemHabilidades"))));
		// Shirts put into play cancel the pending fair-play requests for them.
		for (FairPlay f : fairPlays.values())
			if (f.status.equals("1") && (f.shirt == mine.id || f.shirt == theirs.id)) f.status = "14";
		boolean newFriends = !me.friends.contains(other.id);
		me.friends.add(other.id); other.friends.add(me.id);
		event(me, other, "Novo desafio", me.nome + " " + me.sobrenome + " desafiou você");
		Map<String, Object> r = ok("Desafio enviado para " + other.nome + ".");
		r.put("divididaDesafio_id", enc("" + c.id));
		award(me, BADGE_FIRST_CHALLENGE, r);
		if (newFriends && !r.containsKey("badge")) award(me, BADGE_FRIENDS, r);
		return r;
	}

	static Challenge newChallenge(Player from, Shirt sFrom, Shirt sTo, int[] extra, int[] ordem) {
		Challenge c = new Challenge();
		c.id = nextChallenge++; c.from = from.id; c.to = sTo.owner; c.shirtFrom = sFrom.id; c.shirtTo = sTo.id;
		c.ordem = ordem; c.created = System.currentTimeMillis();
		for (int s = 1; s <= 4; s++) c.valsFrom[s] = from.skill[s] + Math.max(0, extra[s]);
		challenges.put(c.id, c);
		return c;
	}

	static int[] parseOrder(String text) {
		int[] o = { 1, 2, 3, 4 };
		if (text == null) return o;
		String[] parts = text.replace("[", "").replace("]", "").split(",");
		for (int i = 0; i < 4 && i < parts.length; i++) {
			try { o[i] = Integer.parseInt(parts[i].trim()); } catch (NumberFormatException e) { }
		}
		return o;
	}

	static boolean pending(Challenge c) { return c.status.equals("3") || c.status.equals("4"); }
	static boolean finished(Challenge c) { return c.status.equals("5") || c.status.equals("7"); }

	static Map<String, Object> desafioListar(Player me, Map<String, String> q, boolean received) {
		List<Challenge> list = new ArrayList<Challenge>();
		for (Challenge c : challenges.values()) {
			if (received && c.to == me.id && !c.status.equals("6")) list.add(0, c);
			if (!received && c.from == me.id) list.add(0, c);
		}
		int per = Math.max(1, num(q.get("quantidade"), 6)), page = Math.max(1, num(q.get("pagina"), 1));
		int pages = Math.max(1, (list.size() + per - 1) / per);
		List<Object> rows = new ArrayList<Object>();
		for (int i = (page - 1) * per; i < Math.min(list.size(), page * per); i++) rows.add(challengeRow(me, list.get(i)));
		return obj("code", "0", "message", "", "dados", obj(received ? "desafiosRecebidos" : "desafiosEnviados", rows,
				"total_paginas", enc("" + pages), "pagina", enc("" + page)));
	}

	/** One challenge seen by {@code me}: "desafiado" is me, "desafiante" the other player. */
	static Map<String, Object> challengeRow(Player me, Challenge c) {
		boolean iAmTo = c.to == me.id;
		Shirt my = shirts.get(iAmTo ? c.shirtTo : c.shirtFrom), their = shirts.get(iAmTo ? c.shirtFrom : c.shirtTo);
		Player other = players.get(iAmTo ? c.from : c.to);
		String left = "";
		if (pending(c)) left = Math.max(1, 48 - (int) ((System.currentTimeMillis() - c.created) / 3600000L)) + "h";
		else if (c.status.equals("6")) left = "Recusado";
		return obj("divididaDesafio_id", enc("" + c.id), "status", enc(c.status), "dataCadastro", enc(date(c.created)),
				"pontosCamisaDesafiante", enc("" + their.pontuacao), "pontosCamisaDesafiado", enc("" + my.pontuacao),
				"camisaDesafiante", enc(their.tipo), "fotoDesafiante", enc(other.foto),
				"camisaDesafiado", enc(my.tipo), "fotoDesafiado", enc(me.foto),
				"ganhei", enc(finished(c) ? (c.winner == me.id ? "1" : "0") : ""),
				"tempoRestante", left.isEmpty() ? "" : enc(left), "novo", enc((iAmTo ? c.novoTo : c.novoFrom) ? "1" : "0"));
	}

	static Map<String, Object> challengeShort(Player me, Challenge c) {
		Map<String, Object> r = challengeRow(me, c);
		return obj("divididaDesafio_id", r.get("divididaDesafio_id"), "status", r.get("status"),
				"camisaDesafiante", r.get("camisaDesafiante"), "camisaDesafiado", r.get("camisaDesafiado"), "ganhei", r.get("ganhei"));
	}

	static Challenge challengeOf(Player me, String raw) {
		String id = idParam(raw);
		Challenge c = id == null ? null : challenges.get(toInt(id));
		return c != null && (c.from == me.id || c.to == me.id) ? c : null;
	}

	static final Map<String, Object> NO_CHALLENGE = obj("code", "5", "message", "Desafio não encontrado.");

	static Map<String, Object> desafioLer(Player me, Map<String, String> q) {
		Challenge c = challengeOf(me, q.get("idDesafio"));
		if (c == null) return NO_CHALLENGE;
		if (c.to == me.id) {
			c.novoTo = false;
			if (c.status.equals("3")) c.status = "4";
		} else c.novoFrom = false;
		return ok("");
	}

	static Map<String, Object> desafioAceitar(Player me, Map<String, String> q) {
		Challenge c = challengeOf(me, q.get("divididaDesafio_id"));
		if (c == null || c.to != me.id) return NO_CHALLENGE;
		if (!pending(c)) return obj("code", "6", "message", "Este desafio já foi respondido.");
		int[] extra = { 0, num(q.get("pontosForca"), 0), num(q.get("pontosFolego"), 0), num(q.get("pontosHabilidade"), 0), num(q.get("pontosVelocidade"), 0) };
		for (int s = 1; s <= 4; s++) c.valsTo[s] = me.skill[s] + Math.max(0, extra[s]);
		c.accepted = true; c.novoTo = false; c.status = "4";
		List<Object> offered = new ArrayList<Object>();
		for (int s = 1; s <= 4; s++)
			if (s != c.ordem[0]) offered.add(obj("id", enc("" + s), "valor", enc("" + c.valsTo[s]), "titulo", enc(SKILL[s])));
		return obj("code", "0", "message", "", "habilidades", offered,
				"dados", obj("camisaDesafiante", shirts.get(c.shirtFrom).tipo, "camisaDesafiado", shirts.get(c.shirtTo).tipo));
	}

	static Map<String, Object> desafioRejeitar(Player me, Map<String, String> q) {
		Challenge c = challengeOf(me, q.get("divididaDesafio_id"));
		if (c == null || c.to != me.id) return NO_CHALLENGE;
		if (!pending(c)) return obj("code", "6", "message", "Este desafio já foi respondido.");
		c.status = "6"; c.novoFrom = true; c.novoTo = false;
		event(me, players.get(c.from), "Desafio recusado", me.nome + " " + me.sobrenome + " recusou seu desafio");
		return ok("Desafio recusado.");
	}

	static Map<String, Object> desafioProximo(Player me, Map<String, String> q) {
		Challenge c = challengeOf(me, q.get("divididaDesafio_id"));
		if (c == null || c.to != me.id) return NO_CHALLENGE;
		if (!pending(c)) return obj("code", "6", "message", "Este desafio já foi respondido.");
		if (!c.accepted) for (int s = 1; s <= 4; s++) c.valsTo[s] = me.skill[s];
		int chosen = num(q.get("habilidadeEscolhida"), 0);
		if (chosen < 1 || chosen > 4 || chosen == c.ordem[0]) chosen = c.ordem[0] == 1 ? 2 : 1;
		c.chosen = chosen;
		// Each skill is a duel; the challenger's first skill and the chosen skill count double.
		int scoreFrom = 0, scoreTo = 0;
		for (int s = 1; s <= 4; s++) {
			int w = (s == c.ordem[0] || s == chosen) ? 2 : 1;
			if (c.valsFrom[s] > c.valsTo[s]) scoreFrom += w;
			if (c.valsTo[s] > c.valsFrom[s]) scoreTo += w;
		}
		boolean toWins = scoreTo > scoreFrom || (scoreTo == scoreFrom && c.valsTo[chosen] > c.valsFrom[chosen]);
		Player from = players.get(c.from), winner = toWins ? me : from, loser = toWins ? from : me;
		c.winner = winner.id; c.status = toWins ? "7" : "5"; c.novoFrom = true; c.novoTo = false;
		Shirt lost = shirts.get(toWins ? c.shirtFrom : c.shirtTo);
		newShirt(winner, lost.tipo, 0); // the winner takes a copy of the loser's shirt
		Map<String, Object> badge = new LinkedHashMap<String, Object>();
		addPoints(winner, 3, winner == me ? badge : null);
		addPoints(loser, 1, loser == me ? badge : null);
		event(me, from, "Resultado do desafio", winner == from ? "Você venceu " + me.nome + " " + me.sobrenome : me.nome + " " + me.sobrenome + " venceu você");
		event(winner, null, winner.nome + " " + winner.sobrenome + " venceu um desafio", "Contra " + loser.nome + " " + loser.sobrenome);
		award(winner, BADGE_FIRST_WIN, winner == me ? badge : null);
		Map<String, Object> r = result(me, c);
		r.putAll(badge);
		return r;
	}

	static Map<String, Object> desafioExibir(Player me, Map<String, String> q) {
		Challenge c = challengeOf(me, q.get("idDesafio"));
		if (c == null) return NO_CHALLENGE;
		if (!finished(c)) return obj("code", "6", "message", "Este desafio ainda não terminou.");
		if (c.to == me.id) c.novoTo = false; else c.novoFrom = false;
		return result(me, c);
	}

	/** ChalengeResultModel, seen by {@code me}. */
	static Map<String, Object> result(Player me, Challenge c) {
		boolean iAmTo = c.to == me.id;
		Player other = players.get(iAmTo ? c.from : c.to);
		int[] mine = iAmTo ? c.valsTo : c.valsFrom, theirs = iAmTo ? c.valsFrom : c.valsTo;
		List<Object> res = new ArrayList<Object>();
		int winsMine = 0, winsTheirs = 0;
		for (int s : RESULT_ORDER) {
			boolean a = mine[s] >= theirs[s], b = theirs[s] >= mine[s];
			if (mine[s] > theirs[s]) winsMine++;
			if (theirs[s] > mine[s]) winsTheirs++;
			res.add(obj("habilidade", enc("" + s), "desafiado", enc(a ? "1" : "0"), "desafiante", enc(b ? "1" : "0")));
		}
		String ganhei = c.winner == me.id ? "1" : "0", myShirt = shirts.get(iAmTo ? c.shirtTo : c.shirtFrom).tipo;
		String theirShirt = shirts.get(iAmTo ? c.shirtFrom : c.shirtTo).tipo;
		Map<String, Object> dados = obj("ganhei", enc(ganhei), "fotoDesafiado", enc(me.foto), "camisaDesafiado", enc(myShirt),
				"status", enc(c.status), "fotoDesafiante", enc(other.foto), "divididaDesafio_id", enc("" + c.id), "resultado", res,
				"vitorias", obj("desafiado", enc("" + winsMine), "desafiante", enc("" + winsTheirs)));
		return obj("code", "0", "message", c.winner == me.id ? "Você venceu!" : "Você perdeu.", "status", enc(c.status),
				"camisaDesafiante", enc(theirShirt), "ganhei", enc(ganhei), "dataCadastro", enc(date(c.created)), "msg", "", "dados", dados);
	}

	static Map<String, Object> desafioAtribuirPonto(Player me, Map<String, String> q) {
		Challenge c = challengeOf(me, q.get("idDesafio"));
		if (c == null) return NO_CHALLENGE;
		if (!finished(c) || c.winner != me.id) return obj("code", "6", "message", "Só quem vence o desafio ganha o ponto.");
		if (c.pointGiven) return obj("code", "7", "message", "O ponto deste desafio já foi atribuído.");
		c.pointGiven = true;
		int s = num(q.get("idHabilidade"), 0);
		if (s >= 1 && s <= 4) me.skill[s]++;
		else shirts.get(c.to == me.id ? c.shirtTo : c.shirtFrom).pontuacao++; // no skill named: the shirt gets the point
		return ok("Ponto atribuído.");
	}

	// ---------------------------------------------------------------- fair play

	static Map<String, Object> fairPlayCriar(Player me, Map<String, String> q) {
		String tipo = nz(dec(q.get("idCamisa")));
		Shirt found = null;
		for (Shirt s : shirts.values())
			if (s.tipo.equals(tipo) && s.owner != me.id && (found == null || (me.friends.contains(s.owner) && !me.friends.contains(found.owner))))
				found = s;
		if (found == null) return obj("code", "3", "message", "Camisa não encontrada.");
		for (FairPlay f : fairPlays.values())
			if (f.from == me.id && f.shirt == found.id && f.status.equals("1")) return obj("code", "4", "message", "Você já pediu esta camisa.");
		FairPlay f = new FairPlay();
		f.id = nextFairPlay++; f.from = me.id; f.to = found.owner; f.shirt = found.id; f.created = System.currentTimeMillis();
		fairPlays.put(f.id, f);
		event(me, players.get(f.to), "Pedido de fair play", me.nome + " " + me.sobrenome + " pediu uma camisa sua");
		Map<String, Object> r = ok("Pedido de fair play enviado para " + players.get(f.to).nome + ".");
		award(me, BADGE_FAIR_PLAY, r);
		return r;
	}

	static Map<String, Object> fairPlayListar(Player me) {
		List<Object> rec = new ArrayList<Object>(), sent = new ArrayList<Object>();
		for (FairPlay f : fairPlays.values()) {
			if (f.to == me.id) rec.add(0, fairPlayJson(f, players.get(f.from)));
			if (f.from == me.id) sent.add(0, fairPlayJson(f, players.get(f.to)));
		}
		return obj("code", "0", "message", "", "dados", obj("recebidos", rec, "enviados", sent, "total_paginas", enc("1"), "pagina", enc("1")));
	}

	static Map<String, Object> fairPlayJson(FairPlay f, Player other) {
		Shirt s = shirts.get(f.shirt);
		return obj("id", enc("" + f.id), "camisa", enc("" + s.id), "sobrenome", enc(other.sobrenome), "status", enc(f.status),
				"nome", enc(other.nome), "foto", enc(other.foto), "pontuacao", enc("" + s.pontuacao),
				"divididaCamisa_id", enc(s.tipo), "data_pedido", enc(date(f.created)));
	}

	static Map<String, Object> fairPlayResponder(Player me, Map<String, String> q) {
		String id = idParam(q.get("idFairplay"));
		FairPlay f = id == null ? null : fairPlays.get(toInt(id));
		if (f == null || f.to != me.id) return obj("code", "5", "message", "Pedido não encontrado.");
		if (!f.status.equals("1")) return obj("code", "6", "message", "Este pedido já foi respondido.");
		String answer = q.get("resposta");
		Player asker = players.get(f.from);
		if (TOKEN_NOTIFY.equals(answer)) { // the app's ACCEPT token
			f.status = "9";
			newShirt(asker, shirts.get(f.shirt).tipo, 0);
			event(me, asker, "Fair play aceito", me.nome + " " + me.sobrenome + " deu uma camisa para você");
			return ok("Pedido aceito.");
		}
		if (TOKEN_FIELD.equals(answer)) { // the app's REJECT token
			f.status = "8";
			event(me, asker, "Fair play negado", me.nome + " " + me.sobrenome + " negou seu pedido");
			return ok("Pedido negado.");
		}
		return obj("code", "3", "message", "Resposta inválida.");
	}

	// ---------------------------------------------------------------- state helpers

	static Player byAppkey(String appkey) {
		if (appkey == null || appkey.isEmpty()) return null;
		for (Player p : players.values()) if (appkey.equals(p.appkey)) return p;
		return null;
	}

	static Shirt newShirt(Player p, String tipo, int pontuacao) {
		Shirt s = new Shirt();
		s.id = ++nextShirt; s.owner = p.id; s.tipo = tipo; s.pontuacao = pontuacao;
		shirts.put(s.id, s);
		return s;
	}

	static List<Shirt> shirtsOf(int owner) {
		List<Shirt> list = new ArrayList<Shirt>();
		for (Shirt s : shirts.values()) if (s.owner == owner) list.add(s);
		return list;
	}

	static void event(Player actor, Player target, String titulo, String subtitulo) {
		Event e = new Event();
		e.t = System.currentTimeMillis(); e.actor = actor.id; e.target = target == null ? null : target.id;
		e.titulo = titulo; e.subtitulo = subtitulo; e.imagem = actor.foto;
		events.add(e);
	}

	static void addPoints(Player p, int n, Map<String, Object> reply) {
		p.pontos += n;
		int level = 1 + p.pontos / 10;
		if (level > p.nivel) {
			p.nivel = level;
			event(p, null, p.nome + " " + p.sobrenome + " subiu de série", "Agora na série " + level);
			award(p, BADGE_LEVEL_UP, reply);
		}
	}

	/** Gives a badge once; the reply (if any) then carries it as the int "badge" the app reacts to. */
	static void award(Player p, int badge, Map<String, Object> reply) {
		if (p.badges.containsKey(badge) || !badges.containsKey(badge)) return;
		p.badges.put(badge, System.currentTimeMillis());
		event(p, p, p.nome + " " + p.sobrenome + " ganhou uma badge", badges.get(badge).titulo);
		if (reply != null) reply.put("badge", badge);
	}

	// ---------------------------------------------------------------- wire encoding

	static final byte[] KEY = "dividida-wire-16".getBytes(StandardCharsets.UTF_8);

	static String enc(String text) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			return Base64.getEncoder().encodeToString(c.doFinal((text == null ? "" : text).getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Decodes a value the app encoded; null for absent or undecodable values and for the app's opaque tokens. */
	static String dec(String text) {
		if (text == null || OPAQUE.contains(text)) return null;
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			return new String(c.doFinal(Base64.getDecoder().decode(text.trim().replace(' ', '+'))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	/** An id sent either encoded or plain. */
	static String idParam(String text) {
		if (text != null && text.matches("\\d+")) return text;
		String d = dec(text);
		return d == null ? null : d.trim();
	}

	static int num(String text, int def) {
		String d = dec(text);
		try { return d == null || d.trim().isEmpty() ? def : Integer.parseInt(d.trim()); } catch (NumberFormatException e) { return def; }
	}

	static String nz(String s) { return s == null ? "" : s.trim(); }
	static String str(Object o) { return o == null ? "" : String.valueOf(o); }
	static int toInt(Object o) {
		if (o instanceof Number) return ((Number) o).intValue();
		try { return Integer.parseInt(str(o).trim()); } catch (NumberFormatException e) { return -1; }
	}
	static String date(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }

	// ---------------------------------------------------------------- JSON

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> ok(String message) { return obj("code", "0", "message", message); }

	/** Writes JSON with every non-ASCII character escaped, so the reply is plain ASCII on the wire. */
	static String json(Object v) {
		StringBuilder b = new StringBuilder();
		write(b, v);
		return b.toString();
	}

	static void write(StringBuilder b, Object v) {
		if (v == null) b.append("null");
		else if (v instanceof Number || v instanceof Boolean) b.append(v);
		else if (v instanceof Map) {
			b.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				if (!first) b.append(',');
				first = false;
				write(b, String.valueOf(e.getKey()));
				b.append(':');
				write(b, e.getValue());
			}
			b.append('}');
		} else if (v instanceof List) {
			b.append('[');
			boolean first = true;
			for (Object o : (List<?>) v) {
				if (!first) b.append(',');
				first = false;
				write(b, o);
			}
			b.append(']');
		} else {
			b.append('"');
			for (char ch : v.toString().toCharArray()) {
				if (ch == '"' || ch == '\\') b.append('\\').append(ch);
				else if (ch < 0x20 || ch > 0x7e) b.append(String.format("\\u%04x", (int) ch));
				else b.append(ch);
			}
			b.append('"');
		}
	}

	/** A small JSON reader for the seed file: objects, arrays, strings, numbers, true/false/null. */
	static class JsonIn {
		final String s; int i;
		JsonIn(String s) { this.s = s; }

		Object value() {
			skip();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				i++; skip();
				if (s.charAt(i) == '}') { i++; return m; }
				while (true) {
					skip();
					String k = (String) value();
					skip(); i++; // ':'
					m.put(k, value());
					skip();
					if (s.charAt(i++) == '}') return m;
				}
			}
			if (c == '[') {
				List<Object> l = new ArrayList<Object>();
				i++; skip();
				if (s.charAt(i) == ']') { i++; return l; }
				while (true) {
					l.add(value());
					skip();
					if (s.charAt(i++) == ']') return l;
				}
			}
			if (c == '"') {
				StringBuilder b = new StringBuilder();
				i++;
				while (s.charAt(i) != '"') {
					char ch = s.charAt(i++);
					if (ch == '\\') {
						char e = s.charAt(i++);
						if (e == 'u') { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
						else b.append(e == 'n' ? '\n' : e == 't' ? '\t' : e);
					} else b.append(ch);
				}
				i++;
				return b.toString();
			}
			int start = i;
			while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
			String w = s.substring(start, i);
			if (w.equals("null")) return null;
			if (w.equals("true") || w.equals("false")) return Boolean.valueOf(w);
			return w.contains(".") ? (Object) Double.valueOf(w) : (Object) Long.valueOf(w);
		}

		void skip() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
	}
}
