/*
 * Gathers a user's profile: scalar fields held as encoded text, plus an ability object, a paged
 * shirt list, and lists of badges, challenges and fairplay entries built from the other model
 * classes. Scalar getters return an empty string when the field is null and otherwise return
 * Encryption.decrypt of the stored bytes, so they never return null. Object and list getters
 * return the stored references without decoding anything themselves; their elements decode their
 * own fields when read.
 */
package com.draratro.sel.dividida.model;

import com.draratro.sel.dividida.util.Encryption;

import java.io.Serializable;
import java.util.List;

/**
 * Dados referente ao perfil de um usuário
 */
public class UserExibitionData implements Serializable{
	
	/**
	 * Fixed serialization version; altering it breaks reading instances that were serialized with
	 * this value.
	 */
	private static final long serialVersionUID = 3690033858868217423L;

	/**
	 * Kept as received, since neither getHash nor setHash decodes or checks it.
	 */
	private String hash;
	private String cadastroId;
	private String cadastroNome;
	private String cadastroSobrenome;
	private String cadastroEmail;
	private String foto;
	private String pontuacao;
	private String posicaoRanking;	
	private String nivel;

	private UserExibitionAbility habilidades;
	
	private UserExibitionListShirt camisas;		
	/**
	 * The lists start as null and stay null until their setters run, so callers must check for
	 * null before iterating.
	 */
	private List<UserExibitionBadges> badges = null;	
	private List<UserExibitionChallengeSent> desafiosEnviados = null;
	private List<UserExibitionChallengeReceived> desafiosRecebidos = null;
	private List<UserExibitionChallengeSent> fairplaysEnviados = null;
	private List<UserExibitionChallengeSent> fairplaysRecebidos = null;
	
	public String getHash() {
		return hash;
	}
	
	/**
	 * Returns the stored id without decoding it, unlike getCadastroId. For example, an id that was
	 * set comes back in its encoded form, and an unset one comes back as an empty string.
	 */
	public String getId() {
		return (cadastroId == null)? "" : cadastroId;
	}
	
	public String getCadastroId() {
		// The null check runs before getBytes, so an unset id yields an empty string instead of an
		// exception.
		return (cadastroId == null)? "" : Encryption.decrypt(cadastroId.getBytes());
	}
	public String getCadastroNome() {
		return (cadastroNome == null) ? "" : Encryption.decrypt(cadastroNome.getBytes());
	}
	public String getCadastroSobrenome() {
		return (cadastroSobrenome == null)? "" : Encryption.decrypt(cadastroSobrenome.getBytes());
	}
	public String getCadastroEmail() {
		return (cadastroEmail == null)? "" : Encryption.decrypt(cadastroEmail.getBytes());
	}
	public String getFoto() {
		return (foto == null)? "" : Encryption.decrypt(foto.getBytes());
	}
	public String getPontuacao() {
		return (pontuacao == null)? "" : Encryption.decrypt(pontuacao.getBytes());
	}
	public String getPosicaoRanking() {
		return (posicaoRanking == null)? "" : Encryption.decrypt(posicaoRanking.getBytes());
	}
	public String getNivel() {
		return (nivel == null)? "" : Encryption.decrypt(nivel.getBytes());
	}
	public UserExibitionAbility getHabilidades() {
		return habilidades;
	}
	public UserExibitionListShirt getCamisas() {
		return camisas;
	}
	/**
	 * Returns the list itself, not a copy, so changes made through it are seen by this object.
	 */
	public List<UserExibitionBadges> getBadges() {
		return badges;
	}
	public List<UserExibitionChallengeSent> getDesafiosEnviados() {
		return desafiosEnviados;
	}
	public List<UserExibitionChallengeReceived> getDesafiosRecebidos() {
		return desafiosRecebidos;
	}
	public List<UserExibitionChallengeSent> getFairplaysEnviados() {
		return fairplaysEnviados;
	}
	public List<UserExibitionChallengeSent> getFairplaysRecebidos() {
		return fairplaysRecebidos;
	}
	public void setHash(String hash) {
		this.hash = hash;
	}
	public void setCadastroId(String cadastroId) {
		this.cadastroId = cadastroId;
	}
	public void setCadastroNome(String cadastroNome) {
		this.cadastroNome = cadastroNome;
	}
	public void setCadastroSobrenome(String cadastroSobrenome) {
		this.cadastroSobrenome = cadastroSobrenome;
	}
	public void setCadastroEmail(String cadastroEmail) {
		this.cadastroEmail = cadastroEmail;
	}
	public void setFoto(String foto) {
		this.foto = foto;
	}
	public void setPontuacao(String pontuacao) {
		this.pontuacao = pontuacao;
	}
	public void setPosicaoRanking(String posicaoRanking) {
		this.posicaoRanking = posicaoRanking;
	}
	public void setNivel(String nivel) {
		this.nivel = nivel;
	}
	public void setHabilidades(UserExibitionAbility habilidades) {
		this.habilidades = habilidades;
	}
	public void setCamisas(UserExibitionListShirt camisas) {
		this.camisas = camisas;
	}
	/**
	 * Stores the caller's list reference as is; null is accepted and is later returned by
	 * getBadges.
	 */
	public void setBadges(List<UserExibitionBadges> badges) {
		this.badges = badges;
	}
	public void setDesafiosEnviados(List<UserExibitionChallengeSent> desafiosEnviados) {
		this.desafiosEnviados = desafiosEnviados;
	}
	public void setDesafiosRecebidos(List<UserExibitionChallengeReceived> desafiosRecebidos) {
		this.desafiosRecebidos = desafiosRecebidos;
	}
	public void setFairplaysEnviados(List<UserExibitionChallengeSent> fairplaysEnviados) {
		this.fairplaysEnviados = fairplaysEnviados;
	}
	public void setFairplaysRecebidos(List<UserExibitionChallengeSent> fairplaysRecebidos) {
		this.fairplaysRecebidos = fairplaysRecebidos;
	}
	
}
