package com.synezo.util.siteorg;

/**
 * A set of constants used for generating the documentation files.
 * 
 *  
 */
public interface Tags {
	/**
	 * The name of configuration file used to get settings for processing
	 * site.xml and site0.xml files.
	 */
	String SITEORG_CONFIG_FILE_NAME = "siteorg-config.xml";

	/**
	 * Name of the <href>site.xml</href> file containing site structure
	 * information.
	 */
	String SITEORG_SITEXML_FILENAME = "site.xml";
	//TAG CONSTANTS in the site.xml and site0.xml files

	/** name of target dir for all site docs */
	String ROLES_DIR_DEFAULT = "roles";
	
	
	
	////////////// TAGS //////////////
	
	/** Main structure elements */
	String SITES = "sites";
	String SITE = "site";
	String EXAMPLES = "examples";
	String LAYOUT = "layout";
	String SECTOR = "sector";
	String GROUP = "group";
	String DESCRIPTION = "description";
	String ALWAYS_ACCESSIBLE = "always-accessible";
	String DEPENDENCE = "dependence";
	String ACTION = "action";
	String PATH = "path";
	String NAME = "name";
	String ZONES = "zones";
	String ZONE = "zone";
	String MENU_BAR = "menu-bar";
	String MAIN_MENU = "main-menu";
	String MENU_ITEM = "menu-item";
	String SET_SUBMENU = "set-submenu";
	String MENU = "menu";
	String MENU_LINK = "menu-link";
	String CAPTION = "caption";
	String TITLE_CAPTION = "title-caption";
	String BUTTON_CAPTION = "button-caption";
	String MENUITEM_CAPTION = "menuitem-caption";
	String AREYOUSURE_CAPTION = "areyousure-caption";
	String GLOBAL_PARAMETERS = "global-parameters";
	String SITE_PARAMETERS = "site-parameters";
	String IN_USE_BY_SERVICE = "in-use-by-service";
	String IN_USE_BY_SYSTEM = "in-use-by-system";
	String EXTENDS = "extends";
	String SHOW = "show";
	String GEN  = "gen";
	String GENERATION_HOME_WHEN_NOT_LOGGED = "generation-home-when-not-logged";
	String GENERATION_HOME_WHEN_LOGGED = "generation-home-when-logged";
	String GENERATION = GEN+"eration";
	String NO_GENERATION = "no-"+GENERATION;
	String FIXED_GENERATION = "fixed-"+GENERATION;
	String GENERATION_TAG_IS_ACTIVE = GENERATION;
	String NO_GENERATION_TAG_IS_ACTIVE = NO_GENERATION;
	String NONE_TAG_IS_ACTIVE = "none";
	String HARD_NONE_TAG_IS_ACTIVE = "hard-none";
	String REDIRECT = "redirect";
	
	/** Main structure elements */
	String VIEW = "view";
	String TEMPLATE = "template";
	String SCREEN = "screen";
	String PANE = "pane";
	
	/** Parameter specification */
	String PARAMETER = "parameter";
	String AT_SITE_NUMBER = "site-number";
	String AT_NAME = "name";
	String AT_COMMAND = "command";
	String AT_NICK = "nick";
	String AT_TYPE = "type";
	String AT_SUBTYPE_0 = "st0";
	String AT_SUBTYPE_1 = "st1";
	String AT_SUBTYPE_2 = "st2";
	String AT_SUBTYPE_3 = "st3";
	String AT_SUBTYPE_4 = "st4";
	String AT_SUBTYPE_5 = "st5";
	String AT_SUBTYPE_BASE = "st";
	int AT_SUBTYPE_NUMBER = 6;
	String AT_OBJ = "obj";
	String AT_CONCEPT = "con";
	String AT_VALUE = "value";
	String AT_ACTION_NUMBER = "action-number";
	String AT_LANGUAGE = "language";
	String AT_GROUP = "group";
	String AT_ACTION = "action";
	String AT_GROUP_NUMBER = "group-number";
	String AT_SECTOR_NUMBER = "sector-number";
	String AT_SECTOR = "sector";
	String AT_ID= "id";
	String AT_VIEW = "view";
	String AT_TEMPLATE = "template";
	String AT_SCREEN = "screen";
	String AT_PANE = "pane";
	String AT_JSP = "jsp";
	String AT_VERSION = "version";
	String AT_BUILD = "build";
	String AT_ORIGIN_ZONE = "origin-zone";
	String AT_TEXT = "text";
	
	/** To specify static parameters in action and sector */
	String AT_PARAMETER_KEY = "name";
	String AT_PARAMETER_VALUE = "value";
	String PARAM_CAN_BE_PARAMETRIC = "can-be-parametric";
	String PARAM_IS_GROUP_HOMEPAGE = "is-group-homepage";
	String PARAM_USER_VERIFICATION_REQUIRED = "user-verification-required";
	/** To specify static parameters in action for Custom Services Call */
	String PARAM_OBJECTS_RECIEVED = "objectsRecieved";

	/** Folder configurations...see the corresponding DTD */
	String FOLDER_TYPE = "folder-type";
	String PARAMVALUE_NONE = "none";
	
	/** Values for group type */
	String GROUP_TYPE_SYSTEM = "system";
	String GROUP_TYPE_SERVICE = "service";
	
	/** Values for action type */
	String ACTION_TYPE_VIEWLIST = "viewlist";
	String ACTION_TYPE_VIEWONE = "viewone";
	String ACTION_TYPE_NEW = "new";
	String ACTION_TYPE_MODIFY = "modify";
	String ACTION_TYPE_VIEWFORM = "viewform";
	String ACTION_TYPE_SUBMIT = "submit";
	String ACTION_TYPE_NONE = "none";
	
	/** Values for language */
	String LANG_SPANISH = "es";
	String LANG_ENGLISH = "en";
	String LANG_CATALA = "ct";
	
	/** Elements in the dictionnary */
	String DICTIONARY = "dictionary";
	String WORDS = "words";
	String WORD = "word";
	String TRANSLATIONS = "translations";
	String AT_FROM = "from";
	String AT_TO = "to";//only for dict
	String AT_BASE = "base";/**at translation element (words), base is a base word, said "root"*/
	String AT_TX = "tx";
	/** Element added to page templates to add temporarily the jsp*/
	String JSP_HERE = "pane JSP here!!";
	String TITLE_HERE = "title here!!";
	/** Elements added around generated code in command classes */
	String START_GENERATED_CODE = "//-START - GENERATED CODE.";
	String END_GENERATED_CODE = "//-END - GENERATED CODE.";
	/** Elements in the command templates */
	String COMMAND_CLASS_CONTENT_BEGIN = "<command-class-content>";
	String COMMAND_CLASS_CONTENT_END = "</command-class-content>";
	String CALL_TEMPLATE_BEGIN = "<call-template>";
	String CALL_TEMPLATE_END = "</call-template>";
	String COMMAND_RESPONSE_BEGIN = "<command-show-response>";
	String COMMAND_RESPONSE_END = "</command-show-response>";
	String COMMAND_REDIRECT_BEGIN = "<command-redirect-response>";
	String COMMAND_REDIRECT_END = "</command-redirect-response>";
	String COMMAND_CLASS = "<command-class/>";
	String ACTION_CALL_DESCRIPTION = "<action-call-description/>";
	String ACTION_CALL = "<action-call/>";
	String CALL_CONTENT = "<call-content/>";
	String EXTENDS_CLASS = "<extends-class/>";
	String GENERATION_DATE = "<generation-date/>";
	String SCREEN_ID = "<screen-id/>";
	String COMMAND_NAME = "<command-name/>";
	String ACTION_NAME = "<action-name/>";
	String IS_COMMAND_WITH_MULTIPLE_GROUPS_COMMENT = "WARNING: ESTA CLASE COMMAND TIENE VARIOS GRUPOS.";
	String NOT_FOUND = "--NOT FOUND--";
	/** Constants used to identify the menu types */
	String MENU_TYPE_GENERIC = "generic";
	String MENU_TYPE_ALLWEBMENUS = "AllWebMenus";
	String MENU_TYPE_NEWEVCMENU_JIMMENU = "evc-00";
	String MENU_TYPE_NEWEVCMENU_JSCOOKMENU = "evc-01";
	
	/** USED IN OBJ SCREEN */
	String ITEM_LIST = "item-list";
	String USE_ONLY_ONE_ID = "use-only-one-id";
	/** MODELOS */
	String FIELDS = "fields";
	String FIELD = "field";
	String VISIBLE_FIELDS = "visible-fields";
	String HIDDEN_FIELDS = "hidden-fields";
	String DISCARDED_FIELDS = "discarded-fields";
	String AT_FIELD_NAME = "field-name";
	String AT_VISIBLE = "visible";
	String AT_DEFAULT = "default";
	String AT_IS_PRIMARY_KEY = "is-primmary-key";
	String AT_TYPE_OF_FIELD = "type-of-field";
	String TYPE_TEXT = "text";
	String TYPE_SELECT = "select";
	String TYPE_INPUT = "input";

	/** Actions that are accesible - for auto screens in Modules !!!*/
	String ACCESSIBLE_GROUPS = "accessible-groups";
	String FORBIDDEN_ACTIONS = "forbidden-actions";
	String FORBIDDEN_ACTIONS_REF = "forbidden-actions-ref";
	String AT_GROUP_NAME = "group_name";
	String ACTION_REF = "action-ref";
	String AT_ACTION_REF = "action-ref";
	String AT_GROUP_REF = "group-ref";
	String AT_SYSTEM_GROUPS_INCLUDED = "system-groups-included";
	
	/** to generate the screens based in their default no location */
	String SCREEN_DEFAULT = "screen-default";
	String CONTENT = "content";
	String MODULES = "modules";
	String FORMS = "forms";
	/** special TAGS form NO PRODUCTION SITE.xml. only used for docing */
	String FORM = "form";
	String FORM_GROUP = "form-group";
	
	/** end of no production TAGS*/
	String LIST = "list";
	String AT_ICON = "icon";
	String AT_URL = "url";
	String AT_SCRIPT = "script";
	String AT_MENUITEMCODE = "code";
	String MENU_JSCOOKMENU = "JSCookMenu";
	String MENU_JIMMENU = "JimMenu";
	
	String AT_NUMBER = "number";
	String AT_TIMESTAMP = "timestamp";
	String TRANSLATIONS_WORK = "translations-work";
	String VIRTUAL_ACTION_PREFIX = "action_va_";
}
