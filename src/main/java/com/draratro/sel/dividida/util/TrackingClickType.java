/*
 * Lists the tracking labels for taps across the game's screens. Each constant carries a
 * colon-separated string made of a fixed three-part prefix followed by a screen segment and a
 * control segment. The Javadoc headers group the constants by the screen they belong to.
 * getValue() returns the label as a plain String, the kind TrackHelper.trackEvent takes as its
 * value.
 */
package com.draratro.sel.dividida.util;

public enum TrackingClickType{
	/**
	 * Termos de uso
	 */
	CLICK_USE_TERMS_YES("android:camposony:dividida:termos_de_uso:botao_sim"),
	/**
	 * This label differs from the YES label above only in its last segment, botao_nao instead of
	 * botao_sim.
	 */
	CLICK_USE_TERMS_NO("android:camposony:dividida:termos_de_uso:botao_nao"),
	/**
	 * Tela Tipo de jogo
	 */
	CLICK_CHOOSE_TYPE_GAME_KNOW("android:camposony:dividida:tipo_de_jogo:conheca"),
	/**
	 * The close tap is filed under its own conheca screen segment, not tipo_de_jogo, and adds a
	 * botao segment. That gives it six colon-separated parts instead of the usual five.
	 */
	CLICK_CHOOSE_TYPE_GAME_KNOW_CLOSE("android:camposony:dividida:conheca:botao:fechar"),
	CLICK_CHOOSE_TYPE_GAME_FULL("android:camposony:dividida:tipo_de_jogo:jogo_completo"),
	/**
	 * The Facebook variant appends _face to the same control segment rather than adding a new
	 * segment.
	 */
	CLICK_CHOOSE_TYPE_GAME_FULL_FACEBOOK("android:camposony:dividida:tipo_de_jogo:jogo_completo_face"),
	CLICK_CHOOSE_TYPE_GAME_TEST("android:camposony:dividida:tipo_de_jogo:jogo_treino"),
	/**
	 * Tela escolha sua posição
	 */
	CLICK_CHOOSE_YOUR_POSITION_DEFENDER("android:camposony:dividida:escolha_sua_posicao:zagueiro"),
	CLICK_CHOOSE_YOUR_POSITION_SIDE("android:camposony:dividida:escolha_sua_posicao:lateral"),
	CLICK_CHOOSE_YOUR_POSITION_MIDDLE_DEFENCE("android:camposony:dividida:escolha_sua_posicao:volante"),
	CLICK_CHOOSE_YOUR_POSITION_MIDFIELD("android:camposony:dividida:escolha_sua_posicao:meia"),
	CLICK_CHOOSE_YOUR_POSITION_ATTACKER("android:camposony:dividida:escolha_sua_posicao:atacante"),
	/**
	 * The five position taps above and these two button taps all share the escolha_sua_posicao
	 * segment, so all seven group under one screen.
	 */
	CLICK_CHOOSE_YOUR_POSITION_CHOOSE("android:camposony:dividida:escolha_sua_posicao:botao_escolher"),
	CLICK_CHOOSE_YOUR_POSITION_BACK("android:camposony:dividida:escolha_sua_posicao:botao_voltar"),
	/**
	 * Tela Distribua seus pontos
	 */
	CLICK_DISTRIBUTE_POINTS_BREATH("android:camposony:dividida:distribua_pontos:folego"),
	CLICK_DISTRIBUTE_POINTS_SPEED("android:camposony:dividida:distribua_pontos:velocidade"),
	CLICK_DISTRIBUTE_POINTS_POWER("android:camposony:dividida:distribua_pontos:forca"),
	CLICK_DISTRIBUTE_POINTS_HABILITY("android:camposony:dividida:distribua_pontos:habilidade"),
	/**
	 * The four attribute taps and the two buttons here share distribua_pontos. Their
	 * botao_escolher and botao_voltar endings match the position screen's buttons.
	 */
	CLICK_DISTRIBUTE_POINTS_CHOOSE("android:camposony:dividida:distribua_pontos:botao_escolher"),
	CLICK_DISTRIBUTE_POINTS_BACK("android:camposony:dividida:distribua_pontos:botao_voltar"),
	/**
	 * HOME LOGADA
	 */
	CLICK_HOME_ON_LINE_MENU_LEFT("android:camposony:dividida:home_logada:mostra_menu_esquerda"),
	/**
	 * Both home constants record a menu being opened (mostra_menu_...), not a choice inside it.
	 * Choices in those menus use the menu_inferior and menu_esquerda constants below.
	 */
	CLICK_HOME_ON_LINE_MENU_DOWN("android:camposony:dividida:home_logada:mostra_menu_inferior"),
	/**
	 * MENU INFERIOR
	 */
	CLICK_MENU_DOWN_DIVIDIDAS("android:camposony:dividida:menu_inferior:divididas"),
	CLICK_MENU_DOWN_FRIENDS("android:camposony:dividida:menu_inferior:amigos"),
	CLICK_MENU_DOWN_RANKING("android:camposony:dividida:menu_inferior:ranking"),
	CLICK_MENU_DOWN_MY("android:camposony:dividida:menu_inferior:eu"),
	CLICK_MENU_DOWN_FIELD_SONY("android:camposony:dividida:menu_inferior:campo_sony"),
	/**
	 * MENU ESQUERDA
	 */
	CLICK_MENU_LEFT_ABOUT_GAME("android:camposony:dividida:menu_esquerda:sobre_o_jogo"),
	/**
	 * Sub-items of a left-menu entry extend the parent's control segment with an underscore suffix
	 * rather than adding a segment. For example, sobre_o_jogo becomes sobre_o_jogo_regras.
	 */
	CLICK_MENU_LEFT_ABOUT_GAME_RULES("android:camposony:dividida:menu_esquerda:sobre_o_jogo_regras"), 
	CLICK_MENU_LEFT_ABOUT_GAME_TOUR("android:camposony:dividida:menu_esquerda:sobre_o_jogo_tour"),
	CLICK_MENU_LEFT_ABOUT_GAME_USE_TERMS("android:camposony:dividida:menu_esquerda:sobre_o_jogo_termos_de_uso"),
	CLICK_MENU_LEFT_ABOUT_GAME_PRIVACITY("android:camposony:dividida:menu_esquerda:sobre_o_jogo_politica_de_privacidade"),
	CLICK_MENU_LEFT_PERFIL("android:camposony:dividida:menu_esquerda:perfil"),
	CLICK_MENU_LEFT_PERFIL_FACEBOOK("android:camposony:dividida:menu_esquerda:perfil_facebook"),
	CLICK_MENU_LEFT_PERFIL_TWITTER("android:camposony:dividida:menu_esquerda:perfil_twitter"),
	CLICK_MENU_LEFT_PERFIL_GOOGLE("android:camposony:dividida:menu_esquerda:perfil_google"),
	CLICK_MENU_LEFT_PERFIL_LOGOUT("android:camposony:dividida:menu_esquerda:perfil_logout"),
	/**
	 * BADGES_WIN through TOP_10 all carry the perfil_ prefix in their labels, even though their
	 * constant names drop PERFIL.
	 */
	CLICK_MENU_LEFT_BADGES_WIN("android:camposony:dividida:menu_esquerda:perfil_badges_ganhos"),
	CLICK_MENU_LEFT_FAIR_PLAY("android:camposony:dividida:menu_esquerda:perfil_fair_play"),
	CLICK_MENU_LEFT_GAME_RESULT("android:camposony:dividida:menu_esquerda:perfil_resultado_de_jogo"),
	CLICK_MENU_LEFT_NEW_NIVEL("android:camposony:dividida:menu_esquerda:perfil_novo_nivel"),
	CLICK_MENU_LEFT_WIN_SHIRT("android:camposony:dividida:menu_esquerda:perfil_camiseta_ganha"),
	CLICK_MENU_LEFT_TOP_10("android:camposony:dividida:menu_esquerda:perfil_top_10_do_ranking_geral_e_entre_amigos"),
	CLICK_MENU_LEFT_AUDIO("android:camposony:dividida:menu_esquerda:audio"),
	CLICK_MENU_LEFT_AUDIO_MUSIC("android:camposony:dividida:menu_esquerda:audio_musica"),
	CLICK_MENU_LEFT_AUDIO_EFFECTS("android:camposony:dividida:menu_esquerda:audio_efeitos_sonoros"),
	CLICK_MENU_LEFT_FIELD_SONY("android:camposony:dividida:menu_esquerda:camposony"),
	CLICK_MENU_LEFT_FIELD_SONY_SITE("android:camposony:dividida:menu_esquerda:camposony_acesse_o_site"),
	/**
	 * Divididas
	 */
	CLICK_DIVIDIDAS_INVITE_FRIENDS("android:camposony:dividida:divididas:convide_mais_amigos"),
	CLICK_DIVIDIDAS_INVITE_FRIENDS_FACEBOOK("android:camposony:dividida:divididas:convide_mais_amigos_facebook"),
	CLICK_DIVIDIDAS_INVITE_FRIENDS_GOOGLE("android:camposony:dividida:divididas:convide_mais_amigos_google"),
	CLICK_DIVIDIDAS_INVITE_FRIENDS_TWITTER("android:camposony:dividida:divididas:convide_mais_amigos_twitter"),
	CLICK_DIVIDIDAS_DEFY_YOUR_FRIENDS("android:camposony:dividida:divididas:desafiar_seus_amigos"),
	CLICK_DIVIDIDAS_DEFY_OTHER_PEOPLE("android:camposony:dividida:divididas:desafiar_outros_jogadores"),
	/**
	 * The escolha_as_camisas and ordene_caracteristicas steps are both filed under the divididas
	 * screen segment, with the step name folded into the control segment.
	 */
	CLICK_DIVIDIDAS_CHOOSE_SHIRT_SEND("android:camposony:dividida:divididas:escolha_as_camisas_botao_escolher"),
	CLICK_DIVIDIDAS_CHOOSE_SHIRT_BACK("android:camposony:dividida:divididas:escolha_as_camisas_botao_voltar"),
	CLICK_DIVIDIDAS_CHARACTERS_CHOOSE("android:camposony:dividida:divididas:ordene_caracteristicas_selecione_caracteristica"),
	CLICK_DIVIDIDAS_ORDER_CHARACTER_SEND("android:camposony:dividida:divididas:ordene_caracteristicas_botao_avancar"),
	CLICK_DIVIDIDAS_ORDER_CHARACTER_BACK("android:camposony:dividida:divididas:ordene_caracteristicas_botao_voltar"),
	/**
	 * Desafios Recebidos
	 */
	
	CLICK_CHALLENGE_RECEIVE_CLICK("android:camposony:dividida:desafios_recebidos:clique_no_desafio"),
	/**
	 * Accept and reject extend the clique_no_desafio control, while WATCH uses its own
	 * clique_no_assista control.
	 */
	CLICK_CHALLENGE_RECEIVE_CLICK_ACCEPT("android:camposony:dividida:desafios_recebidos:clique_no_desafio_aceitar"),
	CLICK_CHALLENGE_RECEIVE_CLICK_REJECT("android:camposony:dividida:desafios_recebidos:clique_no_desafio_rejeitar"),
	CLICK_CHALLENGE_RECEIVE_CLICK_WATCH("android:camposony:dividida:desafios_recebidos:clique_no_assista"),
	
	/**
	 * Fair Play
	 */
	
	CLICK_FAIR_PLAY_CLICK("android:camposony:dividida:fair_play:clique_no_fair_play"),
	CLICK_FAIR_PLAY_CLICK_ACEPT("android:camposony:dividida:fair_play:clique_no_fair_play_aceitar"),
	/**
	 * REJECT here ends in recusar while the challenge REJECT ends in rejeitar, so the two
	 * rejections cannot be matched by a shared suffix.
	 */
	CLICK_FAIR_PLAY_CLICK_REJECT("android:camposony:dividida:fair_play:clique_no_fair_play_recusar"),
	
	/**
	 * This constant uses the amigos screen segment, while the next four friends constants use
	 * amigos_vestiario.
	 */
	CLICK_YOUR_FRIENDS("android:camposony:dividida:amigos:clique_no_amigo"),
	CLICK_YOUR_FRIENDS_SHIRT("android:camposony:dividida:amigos_vestiario:clique_na_camiseta"),
	CLICK_YOUR_FRIENDS_BACK("android:camposony:dividida:amigos_vestiario:clique_no_voltar"),
	CLICK_YOUR_FRIENDS_DESAFIAR("android:camposony:dividida:amigos_vestiario:clique_no_desafiar"),
	/**
	 * The semicolon ends the constant list. New labels go before it, each followed by a comma.
	 */
	CLICK_YOUR_FRIENDS_FAIR_PLAY("android:camposony:dividida:amigos_vestiario:clique_no_fair_play");
	
	/**
	 * Holds the label given to the constructor; getValue() returns it unchanged.
	 */
	String value;
	
	public String getValue() { return value; }
	
	/**
	 * Enum constructors are implicitly private. Each constant above calls this once, when the enum
	 * class is initialised.
	 */
	TrackingClickType(String value){
		this.value = value;
	}
	
}
