/*
 * Defines a fixed set of app screens, each holding one constant colon-separated label string that
 * getValue returns. The constants carry no other state or behaviour.
 */
package com.draratro.sel.dividida.util;

public enum TrackingScreenType {

	/**
	 * Each constant passes its label to the constructor once, when the enum class is first loaded.
	 * Every label shares the same leading colon-separated segments and differs only in the last
	 * segment, so a new screen should follow that pattern.
	 */
	SCREEN_SPLASH                ("SBR:android:campo_sony:dividida:splash"),
	SCREEN_CHOOSE_TYPE_GAME		 ("SBR:android:campo_sony:dividida:escolha_tipo_do_jogo"),
	SCREEN_LOADING               ("SBR:android:campo_sony:dividida:download_dos_videos"),	
	SCREEN_USE_TERMS             ("SBR:android:campo_sony:dividida:termos_de_uso"),
	SCREEN_KNOW_GAME1            ("SBR:android:campo_sony:dividida:conheca_o_jogo_1"),
	SCREEN_KNOW_GAME2            ("SBR:android:campo_sony:dividida:conheca_o_jogo_2"),
	SCREEN_KNOW_GAME3            ("SBR:android:campo_sony:dividida:conheca_o_jogo_3"),
	SCREEN_KNOW_GAME4            ("SBR:android:campo_sony:dividida:conheca_o_jogo_4"),
	SCREEN_KNOW_GAME5            ("SBR:android:campo_sony:dividida:conheca_o_jogo_5"),
	SCREEN_CHOOSE_YOUR_POSITION  ("SBR:android:campo_sony:dividida:escolha_sua_posicao"),
	SCREEN_DISTRIBUTE_POINTS     ("SBR:android:campo_sony:dividida:distribua_pontos"),
	SCREEN_CHOOSE_YOUR_OPPONENT  ("SBR:android:campo_sony:dividida:divididas_escolha_seu_oponente"),
	SCREEN_CHALLENGE_RECEIVE     ("SBR:android:campo_sony:dividida:divididas_desafios_recebidos"),
	SCREEN_CHALLENGE_SENDED      ("SBR:android:campo_sony:dividida:divididas_desafios_enviados"),
	SCREEN_FAIR_PLAY             ("SBR:android:campo_sony:dividida:divididas_desafios_fair_play"),
	SCREEN_YOUR_FRIENDS          ("SBR:android:campo_sony:dividida:amigos_seus_amigos"),	
	SCREEN_YOUR_FRIENDS_ACTIVITIES("SBR:android:campo_sony:dividida:amigos_atividades"),
	SCREEN_RANKING_GENERAL       ("SBR:android:campo_sony:dividida:ranking_geral"),	
	SCREEN_RANKING_FRIENDS       ("SBR:android:campo_sony:dividida:ranking_seus_amigos"),	
	SCREEN_MY_CHARACTERISTICS    ("SBR:android:campo_sony:dividida:eu_minhas_caracteristicas"),	
	SCREEN_NIVEL_PASS            ("SBR:android:campo_sony:dividida:passou_de_nivel"),	
	SCREEN_MY_LOCKER_ROOM        ("SBR:android:campo_sony:dividida:eu_meu_vestiario"),		
	SCREEN_MY_BADGES             ("SBR:android:campo_sony:dividida:eu_badges"),		
	SCREEN_FIELD_SONY            ("SBR:android:campo_sony:dividida:camposony_feeds"),
	SCREEN_CHOOSE_SHIRTS         ("SBR:android:campo_sony:dividida:divididas_escolha_as_camisas"),
	SCREEN_CHALLENGE_SENT        ("SBR:android:campo_sony:dividida:divididas_desafio_enviado"),
	SCREEN_CHALLENGE_WIN         ("SBR:android:campo_sony:dividida:divididas_desafio_venceu"),
	SCREEN_CHALLENGE_LOST        ("SBR:android:campo_sony:dividida:divididas_desafio_perdeu"),
	SCREEN_SOCIAL_FRIEDS         ("SBR:android:campo_sony:dividida:divididas_amigos_redes_sociais"),
	SCREEN_OFF_LINE_HOME         ("SBR:android:campo_sony:dividida:home_deslogada"),
	/**
	 * This lone semicolon closes the constant list, and Java requires it before the enum can
	 * declare fields, a constructor or methods.
	 */
	;
	
	
	 /**
	  * Holds the label given to the constructor. It is set once per constant, and getValue is the
	  * intended way to read it.
	  */
	 String value;  
	 
         public String getValue() {
             return value;
         }
	 
	 /**
	  * Enum constructors can only be invoked by the constant declarations above, so each label is
	  * bound to exactly one constant.
	  */
	 private TrackingScreenType(String label) {
		    value = label;   
	 }
	 
}
