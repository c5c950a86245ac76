package com.draratro.sel.dividida.util;

/**
* 
* The Class Config.
* Classe que seta as configuraÃ§Ãµes necessÃ¡rias para o Logcat.
* Level Groups: Android categoriza os niveis de log nos seguintes grupos =
* - Verbose (V)
* - Debug (D)
* - Info (I)
* - Warning (W)
* - Error (E)
* O convÃ©nio padrÃ£o geralmente aceite Ã© para usar cada um desses nÃ­veis da seguinte forma:
* - Usar Verbose para mensagens que contÃ©m pormenores de informaÃ§Ã£o muito especÃ­fica de uma determinada operaÃ§Ã£o. Isto geralmente nÃ£o Ã© usado em produÃ§Ã£o.
* - Usar Debug para mensagens que podem aparecer em cÃ³digo de produÃ§Ã£o mas contÃ©m informaÃ§Ãµes que nÃ£o tÃªm relevÃ¢ncia direta para utilizadores finais.
* - Usar Info para mensagens que sÃ£o relevantes para utilizadores finais, mas nÃ£o correspondem a qualquer erro. Tipicamente, estes poderÃ£o ser quaisquer dados gerados por um cÃ³digo nÃ£o relacionado com os erros.
* - Usar Warning para alertar situaÃ§Ãµes em que um erro ocorreu e nÃ£o prejudica diretamente a execuÃ§Ã£o, mas pode indicar que no futuro coisas piores poderÃ£o ocorrer. (Por exemplo receber um erro 404).
* - Usar Error para erros que realmente afetam o normal funcionamento da aplicaÃ§Ã£o. Estes erros nunca deverÃ£o ocorrer numa aplicaÃ§Ã£o a ser lanÃ§ada para o utilizador final. Estas sÃ£o as mensagens que deverÃ£o persistir sempre nos logs de produÃ§Ã£o.
* 
* 
*/
public class Config {
	
	//PEGAR NA RAIZ DO ANDROID, COM A TAG
	/*
	 * adb shell setprop log.tag.<YOUR_LOG_TAG_HERE> <LEVEL>
	 */
	/**
	 * Para o LogCat apenas mostrar o nivel INFO.
	 * 
	 * Ex = Log.i(TAG, "Input TextArea");
	 */
	public static final boolean GD_INFO_LOGS_ENABLED = false;

	/**
	 * 
	 * Para o LogCat apenas mostrar o nivel WARNING.
	 * 
	 * Ex = Log.w(TAG, "Input TextArea Ã‰ VAZIO");
	 */
	public static final boolean GD_WARNING_LOGS_ENABLED = false;

	/**
	 * 
	 * Para o LogCat apenas mostrar o nivel ERROR.
	 * 
	 * Ex = Log.e(TAG, ErrorUtil.treatWSException(e));
	 */
	public static final boolean GD_ERROR_LOGS_ENABLED = false;

	
	/**
	 * Levels are numbered by rising detail, from NONE at 0 up to INFO at 3.
	 */
	private static final int GD_LOG_LEVEL_NONE = 0;
	private static final int GD_LOG_LEVEL_ERROR = 1;
	private static final int GD_LOG_LEVEL_WARNING = 2;
	private static final int GD_LOG_LEVEL_INFO = 3;
	/**
	 * NONE matches the three flags above, which are all false, so this class enables no log level.
	 */
	private static final int GD_LOG_LEVEL = GD_LOG_LEVEL_NONE;


	/**
	 * The private constructor keeps this constants-only class from being instantiated.
	 */
	private Config() {

	}

}
