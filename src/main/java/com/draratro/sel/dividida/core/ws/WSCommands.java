/*
 * Holds the relative endpoint paths and absolute links the app calls, plus three entry points that
 * send a request to one of them through WSHelper. Each entry point first reports the path as an
 * analytics event. It then turns the caller's Parameter list into the shape its WSHelper method
 * takes: NameValuePair lists for requestWS and requestWSCadastro, or a JSONObject for
 * requestWSByGET. All state is static and constant, so any class can call the methods without an
 * instance.
 */
package com.draratro.sel.dividida.core.ws;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.util.AnalyticsUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class WSCommands {
	
	/**
	 * These are absolute links with scheme and host, unlike the WS_ paths below, which carry
	 * neither and reach WSHelper as they stand.
	 */
	public static final String URL_FIELD_SONY = "http://www.app-host.example/campo/?mkt=dividida_midia:botao_para_campo-botao_acesse_o_site_dividida-0-0:dividida-0-0&utm_source=dividida_midia&utm_medium=botao_para_campo-botao_acesse_o_site_dividida-0-0&utm_content=dividida-0-0&utm_campaign=campo";
	public static final String URL_USER_ACCOUNT = "https://www.app-host.example/campo/integracao/cadastro";
	public static final String URL_SONY_PSN = "https://www.app-host.example/campo/integracao/novoCadastroPsn";
	
	public static final String URL_SHARE_DIVIDIDA_LINK = "http://www.app-host.example/campo/dividida/";
	public static final String URL_SHARE_DIVIDIDA_PICTURE = "http://www.app-host.example/campo/upload/gols/aprovados/ico-gol-estrelasholywood-03.png";
	/**
	 * This one is relative like the WS_ paths, even though it is grouped with the absolute links.
	 */
	public static final String URL_DOWNLOAD_VIDEOS = "dividida/upload/videos/";
	
	// ========== WS ============= 
	public static final String WS_REQUEST_NEW_SHIRTS = "dividida/geral/atribuirBadge";
	public static final String WS_START_GAME = "dividida/geral/iniciaJogo";
	public static final String WS_GET_BANCO_BADGE = "dividida/geral/getBancoBadge";
	public static final String WS_GET_USER_DATA = "dividida/geral/usuarioExibir";
	public static final String WS_GET_USER_BADGES = "dividida/geral/listarBadges";
	public static final String WS_GET_RANKING = "dividida/geral/ranking";
	public static final String WS_POSITIONS_LIST = "dividida/geral/listaPosicoes";
	public static final String WS_SHIRTS_LIST = "dividida/geral/listarCamisas";
	public static final String WS_FRIENDS_LIST = "dividida/geral/listaAmigos";
	public static final String WS_OPPONENTS_LIST = "dividida/geral/listaOponentes";
	public static final String WS_CONFIGURATION_CHANGE = "dividida/geral/gravarOpengraphConfig";
	public static final String WS_FRIENDS_ACTIVITIES_LIST = "dividida/geral/amigoListarAtividades";
	public static final String WS_CHECK_STARTED_GAME = "dividida/geral/verificaJogoIniciado";
	public static final String WS_FIELD_SONY_AND_NOTIFICATION_UPDATE = "dividida/geral/listarMomentosAtualizacao";
	public static final String WS_FIELD_SONY_AND_NOTIFICATION = "dividida/geral/listarMomentos";
	
	//Fair Play
	public static final String WS_FAIR_PLAY_CREATE = "dividida/fairplay/criar";
	public static final String WS_FAIR_PLAY_RECEIVED_LIST = "dividida/fairplay/listar/recebidos";
	public static final String WS_FAIR_PLAY_SENDED_LIST = "dividida/fairplay/listar";
	public static final String WS_FAIR_PLAY_RECEIVED_RESPONSE = "dividida/fairplay/responder";
	
	//Challenges
	public static final String WS_CHALLENGE_SEND = "dividida/desafio/criar";
	public static final String WS_CHALLENGE_SENDED_LIST = "dividida/desafio/listar/enviados";
	public static final String WS_CHALLENGE_REJECT = "dividida/desafio/rejeitar";
	public static final String WS_CHALLENGE_RECEIVED_LIST = "dividida/desafio/listar/recebidos";
	public static final String WS_CHALLENGE_ACEPT = "dividida/desafio/aceitar";
	public static final String WS_CHALLENGE_READ = "dividida/desafio/ler";
	public static final String WS_CHALLENGE_SEE = "dividida/desafio/exibir";
	public static final String WS_CHALLENGE_NEXT = "dividida/desafio/proximo";
	public static final String WS_CHALLENGE_ATTRIB_POINT = "dividida/desafio/atribuirPonto";
	
	/**
	 * Posts the parameters through WSHelper.restJsonRequest and returns its parsed JSON.
	 * Exceptions from the request itself reach the caller. Duplicate keys stay as separate pairs,
	 * in list order.
	 */
	public static JSONObject requestWS(String url, List<Parameter> parameters) throws Exception {
		
		// Send Analytics Event
		try {
			// The event is named by the request path. Any failure here is printed and swallowed,
			// so it never stops the request below.
			AnalyticsUtil.sendEvent(Applic.getInstance().getApplicationContext(), url);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// Request
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		for (final Parameter parameter : parameters) {
			// Each pair reads its Parameter only when WSHelper asks for it. A null key or value
			// therefore throws NullPointerException at that point, not while the list is built.
			postParameters.add(new NameValuePair() {
				public String getValue() {
					return parameter.getValue().toString();
				}
				
				public String getName() {
					return parameter.getKey().toString();
				}
			});
		}

		return WSHelper.restJsonRequest(url, postParameters);
	}
	
	/**
	 * Same conversion as requestWS, but the pairs go to WSHelper.restJsonRequestCadastro.
	 */
	public static JSONObject requestWSCadastro(String url, List<Parameter> parameters) throws Exception {
		
		// Send Analytics Event
		try {
			AnalyticsUtil.sendEvent(Applic.getInstance().getApplicationContext(), url);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// Request
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		for (final Parameter parameter : parameters) {
			postParameters.add(new NameValuePair() {
				public String getValue() {
					return parameter.getValue().toString();
				}
				
				public String getName() {
					return parameter.getKey().toString();
				}
			});
		}

		return WSHelper.restJsonRequestCadastro(url, postParameters);
	}
	
	/**
	 * Collects the parameters into one JSONObject for WSHelper.restJsonRequestByGET instead of a
	 * pair list.
	 */
	public static JSONObject requestWSByGET(String url, List<Parameter> parameters) throws Exception {
		
		// Send Analytics Event
		try {
			AnalyticsUtil.sendEvent(Applic.getInstance().getApplicationContext(), url);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// Request
		JSONObject json = new JSONObject();
		for (final Parameter parameter : parameters) {
			// Values go in as objects, not strings. A repeated key keeps only its last value, and
			// a null value removes the key rather than adding it.
			json.put(parameter.getKey().toString(), parameter.getValue());
		}

		return WSHelper.restJsonRequestByGET(url, json);
	}
}
