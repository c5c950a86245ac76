/*
 * Describes one friend entry with ten text fields whose setters store input unchanged. Most
 * getters return an empty string when the field is null or empty and decode it with
 * Encryption.decrypt otherwise. getNivel and getId decode without that guard, and getFriendId
 * returns the stored id undecoded. Only getNome catches a decryption failure.
 */
package com.draratro.sel.dividida.model;

import com.draratro.sel.dividida.util.Encryption;

import java.io.Serializable;

public class FriendsListModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String nome;
	private String sobrenome;
	/**
	 * Starts as an empty string rather than null, so getFoto returns "" before any setFoto call;
	 * setFoto(null) also leads to "" through the null check.
	 */
	private String foto = "";
	private String pontuacaoFinal;
	private String posicaoNoRanking;
	private String nivel;
	private String semcamisa;
	private String podeDesafio;
	private String statusAmigoDesafio;
	
	public String getStatusAmigoDesafio() {
		if (statusAmigoDesafio != null && !statusAmigoDesafio.equals("")) {
			return Encryption.decrypt(statusAmigoDesafio.getBytes());
		}
		return "";
	}
	
	public void setStatusAmigoDesafio(String statusAmigoDesafio) {
		this.statusAmigoDesafio = statusAmigoDesafio;
	}
	
	public String getPodeDesafio() {
		if (podeDesafio != null && !podeDesafio.equals("")) {
			return Encryption.decrypt(podeDesafio.getBytes());
		}
		return "";
	}
	
	public void setPodeDesafio(String podeDesafio) {
		this.podeDesafio = podeDesafio;
	}
	
	public String getSemcamisa() {
		if (semcamisa != null && !semcamisa.equals("")) {
			return Encryption.decrypt(semcamisa.getBytes());
		}
		return "";
	}
	public void setSemcamisa(String semcamisa) {
		this.semcamisa = semcamisa;
	}
		
	public String getNivel() {
		return Encryption.decrypt(nivel.getBytes());
	}
	
	public void setNivel(String nivel) {
		this.nivel = nivel;
	}
	
	/**
	 * Has no null guard, so this throws a NullPointerException if setId was never called;
	 * getFriendId reads the same field without decoding.
	 */
	public String getId() {
		return Encryption.decrypt(id.getBytes());
	}
	
	public String getFriendId() {
		return id;
	}
	
	public String getNome() {
		// Example: if nome is null or "", nomeAux stays "" and the method returns "" without
		// touching Encryption.
		String nomeAux = "";
		if (nome != null && !nome.equals("")) {
			// Only IllegalArgumentException is caught here; any other exception from decrypt still
			// propagates to the caller.
			try{
				nomeAux = Encryption.decrypt(nome.getBytes());
			} catch(IllegalArgumentException e) {
				// Not encrypted: use the raw value
				nomeAux = nome;
			}
		}	
		return nomeAux;
	}
	
	public String getSobrenome() {
		if (sobrenome != null && !sobrenome.equals("")) {
			return Encryption.decrypt(sobrenome.getBytes());
		}
		return "";
	}
	public String getFoto() {
		if (foto != null && !foto.equals("")) {
			return Encryption.decrypt(foto.getBytes());
		}
		return "";
	}
	public String getPontuacaoFinal() {
		if (pontuacaoFinal != null && !pontuacaoFinal.equals("")) {
			return Encryption.decrypt(pontuacaoFinal.getBytes());
		}
		return "";
	}
	public String getPosicaoNoRanking() {
		if (posicaoNoRanking != null && !posicaoNoRanking.equals("")) {
			return Encryption.decrypt(posicaoNoRanking.getBytes());
		}
		return "";
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}
	public void setSobrenome(String sobrenome) {
		this.sobrenome = sobrenome;
	}
	public void setFoto(String foto) {
		this.foto = foto;
	}
	public void setPontuacaoFinal(String pontuacaoFinal) {
		this.pontuacaoFinal = pontuacaoFinal;
	}
	public void setPosicaoNoRanking(String posicaoNoRanking) {
		this.posicaoNoRanking = posicaoNoRanking;
	}
	
	
}
