/*
 * Collects, as string constants, the element and attribute names of the site XML and
 * siteorg-config documents, the values those attributes may take, and the marker texts used in
 * command templates and generated code. As interface fields every constant is implicitly public
 * static final, so classes read them through a static import, as the virtual action processor
 * does. Several constants share one string value, such as NAME, AT_NAME and AT_PARAMETER_KEY, all
 * "name", so code that compares text cannot tell which constant produced a match.
 */
package com.synezo.util.siteorg;

/**
 * All tag Names used in SITE-XML document and SITEORG-CONFIG DOCUMENT.
 */
public interface Tags 
{
    //================================================================================
    //TAGS THAT MUST BE CONSTANTS ALWAYS!!
    //     DOM: <siteorg-config><roles-dir/>
    //     DOM: <command-class><action-call-description/>
    //     DOM: <command-class><action-call/>
    //     DOM: <command-class><call-content/>
    //================================================================================
    // CONTENT OF SITEORG-CONFIG.XML
    /** Name of the file where siteOrg configuration is found. */
    public static final String SITEORG_CONFIG_FILE_NAME = "siteorg-config.xml";
    /** siteorg-config/siteorg_sitefilename */
    public static final String SITEORG_SITEXML_FILENAME = "site.xml";
    /** siteorg-config/roles-dir
     * @see #SITEORG_CONFIG_FILE_NAME
     */
    public static final String ROLES_DIR_DEFAULT = "roles";

    //================================================================================
    // STRUCTURAL TAGS, ELEMENTS AND ATTRIBUTES!!!
    //================================================================================
    // non-XML Tags
    /* Tag for <site> element that is not a real XML-tag for site-xml. 
     * It help to get in only one DOM object all <site> in different files
     * configured by <sites> in configuration file name: siteorg-config.xml */
    public static final String SITES = "sites";
    /**
     * Root element name that the virtual action processor's error messages require; under it the
     * LAYOUT child holds sectors and the MENU children hold menu items, both looked up by name
     * through these constants.
     */
    public static final String SITE = "site";
    public static final String EXAMPLES = "examples";

    /**
     * LAYOUT and SECTOR form the path to groups: the processor walks root, layout, sector, group,
     * action in that fixed order, so groups placed anywhere else are not cached and their actions
     * are not deleted.
     */
    public static final String LAYOUT = "layout";
    public static final String SECTOR = "sector";

    /**
     * Group elements carry the AT_COMMAND attribute, which the processor copies onto a ref-action
     * when it repoints that ref-action to one of the group's actions.
     */
    public static final String GROUP = "group";
    public static final String DESCRIPTION = "description";
    public static final String ALWAYS_ACCESSIBLE = "always-accessible";
    public static final String DEPENDENCE = "dependence";
    /**
     * ACTION names both the action element inside a group and the ref-action element inside a menu
     * item, and the processor also writes it as an attribute name on a rewritten ref-action.
     */
    public static final String ACTION = "action";
    public static final String PATH = "path";
    /**
     * NAME, AT_NAME and AT_PARAMETER_KEY all hold "name"; the processor reads an action's <name>
     * child text through NAME, while the other two use the same string as an attribute name.
     */
    public static final String NAME = "name";
    
    public static final String ZONES = "zones";
    public static final String ZONE = "zone";
    
    public static final String MENU_BAR = "menu-bar";
    public static final String MAIN_MENU = "main-menu";
    public static final String MENU_ITEM = "menu-item";
    public static final String SET_SUBMENU = "set-submenu";
    /**
     * The processor scans MENU children of the root for MENU_ITEM elements, and a menu item may
     * contain further MENU_ITEM children to any depth, each with its own ACTION ref-action.
     */
    public static final String MENU = "menu";
    public static final String MENU_LINK = "menu-link";
    public static final String CAPTION = "caption";
    public static final String TITLE_CAPTION = "title-caption";
    public static final String BUTTON_CAPTION = "button-caption";
    public static final String MENUITEM_CAPTION = "menuitem-caption";
    public static final String AREYOUSURE_CAPTION = "areyousure-caption";

    //global parameters
    public static final String GLOBAL_PARAMETERS = "global-parameters";
    //site parameters
    public static final String SITE_PARAMETERS = "site-parameters";

    public static final String IN_USE_BY_SERVICE = "in-use-by-service";
    public static final String IN_USE_BY_SYSTEM = "in-use-by-system";

    public static final String EXTENDS = "extends";
    public static final String SHOW = "show";
    public static final String GEN = "gen";
    public static final String GENERATION_HOME_WHEN_NOT_LOGGED =
        "generation-home-when-not-logged";
    public static final String GENERATION_HOME_WHEN_LOGGED = "generation-home-when-logged";
    
    /**
     * GENERATION equals GENERATION_TAG_IS_ACTIVE and NO_GENERATION equals
     * NO_GENERATION_TAG_IS_ACTIVE, so a string check cannot tell an element name from an
     * active-tag marker; NONE_TAG_IS_ACTIVE likewise equals PARAMVALUE_NONE and ACTION_TYPE_NONE.
     */
    public static final String GENERATION = "generation";
    public static final String NO_GENERATION = "no-generation";
    public static final String FIXED_GENERATION = "fixed-generation";
    public static final String GENERATION_TAG_IS_ACTIVE = "generation";
    public static final String NO_GENERATION_TAG_IS_ACTIVE = "no-generation";
    public static final String NONE_TAG_IS_ACTIVE = "none";
    /**
     * Differs from NONE_TAG_IS_ACTIVE only by the "hard-" prefix, so equals("none") does not match
     * "hard-none", while endsWith("none") would.
     */
    public static final String HARD_NONE_TAG_IS_ACTIVE = "hard-none";
    

    /**
     * A REDIRECT child of a virtual action identifies the real action that menu references are
     * moved to; when it is absent, the processor deletes the referencing menu action instead.
     */
    public static final String REDIRECT = "redirect";
    /**
     * VIEW, TEMPLATE and SCREEN hold the same strings as AT_VIEW, AT_TEMPLATE and AT_SCREEN, and
     * PANE matches AT_PANE, so each word serves as both an element and an attribute name.
     */
    public static final String VIEW = "view";
    public static final String TEMPLATE = "template";
    public static final String SCREEN = "screen";

    public static final String PANE = "pane";
    public static final String PARAMETER = "parameter";

    /**
     * Constants with the AT_ prefix are attribute names; the processor reads AT_COMMAND from a
     * group and writes it onto a ref-action.
     */
    public static final String AT_SITE_NUMBER = "site-number";
    public static final String AT_NAME = "name";
    public static final String AT_COMMAND = "command";
    public static final String AT_NICK = "nick";
    /** Type attribute of parameter element. */
    public static final String AT_TYPE = "type";
    /** Subtype attributes of parameter element. */
    public static final String AT_SUBTYPE_0 = "st0";
    public static final String AT_SUBTYPE_1 = "st1";
    public static final String AT_SUBTYPE_2 = "st2";
    public static final String AT_SUBTYPE_3 = "st3";
    public static final String AT_SUBTYPE_4 = "st4";
    public static final String AT_SUBTYPE_5 = "st5";
    /**
     * Subtype attribute names are AT_SUBTYPE_BASE plus an index: "st" + 4 gives "st4", equal to
     * AT_SUBTYPE_4, and indexes 0 to 5 rebuild all six constants above.
     */
    public static final String AT_SUBTYPE_BASE = "st";
    /**
     * Equals the count of AT_SUBTYPE_0 to AT_SUBTYPE_5; a name built with index 6 or higher has no
     * matching constant, so adding a subtype means changing both this number and the list.
     */
    public static final int AT_SUBTYPE_NUMBER = 6;
    
    
    public static final String AT_OBJ = "obj";
    /**
     * Short attribute names "obj" and "con"; an XML attribute must carry exactly this text to
     * match.
     */
    public static final String AT_CONCEPT = "con";
    public static final String AT_VALUE = "value";
    /** Unique ID of Action in all site. */
    public static final String AT_ACTION_NUMBER = "action-number";
    public static final String AT_LANGUAGE = "language";
    /**
     * AT_GROUP, AT_ACTION and AT_SECTOR hold the same strings as the GROUP, ACTION and SECTOR
     * element names.
     */
    public static final String AT_GROUP = "group";
    public static final String AT_ACTION = "action";
    public static final String AT_GROUP_NUMBER = "group-number";
    /** Unique ID of sector in all site. */
    public static final String AT_SECTOR_NUMBER = "sector-number";
    public static final String AT_SECTOR = "sector";
    public static final String AT_ID = "id";
    public static final String AT_VIEW = "view";
    public static final String AT_TEMPLATE = "template";
    public static final String AT_SCREEN = "screen";
    public static final String AT_PANE = "pane";

    public static final String AT_JSP = "jsp";

    public static final String AT_VERSION = "version";
    public static final String AT_BUILD = "build";
    public static final String AT_ORIGIN_ZONE = "origin-zone";
    public static final String AT_TEXT = "text";
    
    
    //----------------------------
    // Tags
    public static final String AT_PARAMETER_KEY = "name";
    /**
     * Parameter key and value attributes reuse "name" and "value", the same strings as AT_NAME and
     * AT_VALUE.
     */
    public static final String AT_PARAMETER_VALUE = "value";
    
    //----------------------------
    // Parameters refered by tags.
    // ** groups
    public static final String PARAM_CAN_BE_PARAMETRIC = "can-be-parametric";
    public static final String PARAM_IS_GROUP_HOMEPAGE = "is-group-homepage";
    public static final String PARAM_USER_VERIFICATION_REQUIRED
            = "user-verification-required";
    // ** actions
    /**  Action parameter. */
    public static final String PARAM_OBJECTS_RECIEVED =
            "objectsRecieved";
    
    /** Group parameter. Posible values:
     * PARAMVALUE_NONE, GROUP_TYPE_SYSTEM, GROUP_TYPE_SERVICE. */
    public static final String FOLDER_TYPE = "folder-type";
    
    //----------------------------
    // Parameter values refered by tags.
    //  ** used on MULTIPLE tags.
    public static final String PARAMVALUE_NONE = "none";
    //  ** used on group tag.
    public static final String GROUP_TYPE_SYSTEM = "system";
    public static final String GROUP_TYPE_SERVICE = "service";
    //  ** used on action tag.
    public static final String ACTION_TYPE_VIEWLIST = "viewlist";
    /**
     * Seven action type values; ACTION_TYPE_NONE holds the same "none" as PARAMVALUE_NONE, so a
     * comparison against either constant matches it.
     */
    public static final String ACTION_TYPE_VIEWONE = "viewone";
    public static final String ACTION_TYPE_NEW = "new";
    public static final String ACTION_TYPE_MODIFY = "modify";
    public static final String ACTION_TYPE_VIEWFORM = "viewform";
    public static final String ACTION_TYPE_SUBMIT = "submit";
    public static final String ACTION_TYPE_NONE = "none";

    
    //--------------------------------------------
    //I18N. LANGUAGES
    public static final String LANG_SPANISH = "es";
    /**
     * Two-letter codes, the kind of value the AT_FROM and AT_TO translation attributes carry in
     * the sample from="es" to="en" below; LANG_CATALA uses "ct".
     */
    public static final String LANG_ENGLISH = "en";
    public static final String LANG_CATALA = "ct";

    public static final String DICTIONARY = "dictionary";
    
    public static final String WORDS = "words";
    /**
     * WORDS and WORD are a container and item pair, as are TRANSLATIONS with the translation
     * elements shown in the samples below.
     */
    public static final String WORD = "word";

    public static final String TRANSLATIONS = "translations";
    //translation elements
    //<translation from="es" to="en" value="Ir"/>
    public static final String AT_FROM = "from";
    /**
     * The second sample lists to before from, so the two attributes may appear in either order on
     * a translation element.
     */
    public static final String AT_TO = "to";
    //<translation to="ct" from="en" base="translate">   
    //              <tx value="Ir a"/>
    //              <tx value="Ir_a"/>
    //     </translation>
    public static final String AT_BASE = "base";
    /**
     * In the multi-value form above, AT_BASE is an attribute of <translation>, while AT_TX,
     * despite its AT_ prefix, names the child elements, each holding one alternative in a value
     * attribute.
     */
    public static final String AT_TX = "tx";    

    //================================================================================
    // CONSTANTS OF DEFAULT BEHAVIOUR
    //================================================================================
    public static final String JSP_HERE = "pane JSP here!!";
    /**
     * Fixed default texts for a pane JSP and a title, each ending in "!!".
     */
    public static final String TITLE_HERE = "title here!!";
    /**
     * Both markers begin with "//", so when written into Java source they are line comments and do
     * not affect compilation; the START text precedes the END text around the generated part.
     */
    public static final String START_GENERATED_CODE = "//-START - GENERATED CODE.";
    public static final String END_GENERATED_CODE = "//-END - GENERATED CODE.";

    //================================================================================
    // TAG NAMES FOR TEMPLATES.
    //================================================================================
    public static final String COMMAND_CLASS_CONTENT_BEGIN = "<command-class-content>";
    /**
     * Each begin and end pair is a complete opening and closing tag in literal text, for example
     * "<call-template>" and "</call-template>", which differ only by the slash.
     */
    public static final String COMMAND_CLASS_CONTENT_END = "</command-class-content>";
    
    public static final String CALL_TEMPLATE_BEGIN = "<call-template>";
    public static final String CALL_TEMPLATE_END = "</call-template>";

    public static final String COMMAND_RESPONSE_BEGIN = "<command-show-response>";
    public static final String COMMAND_RESPONSE_END = "</command-show-response>";    

    public static final String COMMAND_REDIRECT_BEGIN = "<command-redirect-response>";
    public static final String COMMAND_REDIRECT_END = "</command-redirect-response>";    
    
    //================================================================================
    // REPLACE NAMES FOR TEMPLATES.
    //================================================================================
    //para el fichero de COMMAND
    public static final String COMMAND_CLASS = "<command-class/>";
    /**
     * Replace markers are self-closing empty tags such as "<action-call/>"; "<action-call>"
     * without the slash is a different string and does not equal ACTION_CALL.
     */
    public static final String ACTION_CALL_DESCRIPTION = "<action-call-description/>";
    public static final String ACTION_CALL = "<action-call/>";
    public static final String CALL_CONTENT = "<call-content/>";
    public static final String EXTENDS_CLASS = "<extends-class/>";

    /**
     * Same self-closing form as the markers above, so each must appear in a template exactly with
     * its trailing "/>".
     */
    public static final String GENERATION_DATE = "<generation-date/>";
    public static final String SCREEN_ID = "<screen-id/>";
    public static final String COMMAND_NAME = "<command-name/>";
    public static final String ACTION_NAME = "<action-name/>";

    //LITS PUBLIC STRINGS FOR AUXILIAR FUNCTIONALITIES IN CLASS CODE.
    public static final String IS_COMMAND_WITH_MULTIPLE_GROUPS_COMMENT =
            "WARNING: ESTA CLASE COMMAND TIENE VARIOS GRUPOS.";
    
    /**
     * A marker text wrapped in double dashes, not one of the tag names or values in this
     * interface.
     */
    public static final String NOT_FOUND = "--NOT FOUND--";

    //================================================================================
    // CONSTANTS FOR MENUS
    //================================================================================
    public static final String MENU_TYPE_GENERIC = "generic";
    /**
     * Menu type values; the two "evc-" codes differ only in the trailing digits 00 and 01, and
     * their constant names pair them with MENU_JIMMENU and MENU_JSCOOKMENU below.
     */
    public static final String MENU_TYPE_ALLWEBMENUS = "AllWebMenus";
    public static final String MENU_TYPE_NEWEVCMENU_JIMMENU = "evc-00";
    public static final String MENU_TYPE_NEWEVCMENU_JSCOOKMENU = "evc-01";
    
    //================================================================================
    //FROM EVCAC
    //================================================================================
    /** Tag Element. */
    public static final String ITEM_LIST = "item-list";
    /** Attribute of Tag ITEM_LIST. */
    public static final String USE_ONLY_ONE_ID = "use-only-one-id";
    
    //================================================================================
    //FIELDS
    //================================================================================
    public static final String FIELDS = "fields";
    /**
     * FIELDS holds FIELD elements; visible, hidden and discarded fields use three separate
     * container names.
     */
    public static final String FIELD = "field";
    public static final String VISIBLE_FIELDS = "visible-fields";    
    public static final String HIDDEN_FIELDS = "hidden-fields";    
    public static final String DISCARDED_FIELDS = "discarded-fields";
    
    /**
     * AT_IS_PRIMARY_KEY has the value "is-primmary-key", so an XML attribute must use that exact
     * spelling to be matched through it.
     */
    public static final String AT_FIELD_NAME = "field-name";
    public static final String AT_VISIBLE = "visible";
    public static final String AT_DEFAULT = "default";
    public static final String AT_IS_PRIMARY_KEY = "is-primmary-key";
    public static final String AT_TYPE_OF_FIELD = "type-of-field";

    /**
     * Field type values; TYPE_TEXT holds "text", the same string as AT_TEXT.
     */
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_SELECT = "select";
    public static final String TYPE_INPUT = "input";
    
    //================================================================================
    //GROUP ELEMENT. ACCESS CONTROLS: ACCESSIBLE and FORBIDDEN GROULPS and ACTIONS
    //================================================================================
    public static final String ACCESSIBLE_GROUPS = "accessible-groups";
    /**
     * These two differ only by the "-ref" suffix, so they name two distinct elements.
     */
    public static final String FORBIDDEN_ACTIONS = "forbidden-actions";
    public static final String FORBIDDEN_ACTIONS_REF = "forbidden-actions-ref";
    
    /**
     * The value is "group_name" with an underscore, unlike the hyphenated names around it; an
     * attribute spelled group-name would not match.
     */
    public static final String AT_GROUP_NAME = "group_name";
    /**
     * ACTION_REF and AT_ACTION_REF both hold "action-ref", one used as an element name and the
     * other as an attribute name.
     */
    public static final String ACTION_REF = "action-ref";
    public static final String AT_ACTION_REF = "action-ref";
    public static final String AT_GROUP_REF = "group-ref";

    public static final String AT_SYSTEM_GROUPS_INCLUDED = "system-groups-included";

    //================================================================================
    //ACTION ELEMENT
    //================================================================================
    public static final String SCREEN_DEFAULT = "screen-default";

    //================================================================================
    //CONTENT, MODULES AND FORMS
    //================================================================================
    public static final String CONTENT = "content";
    public static final String MODULES = "modules";
    
    public static final String FORMS = "forms";
    public static final String FORM = "form";
    public static final String FORM_GROUP = "form-group";
    public static final String LIST = "list";

    //Menu elements and attributes
    public static final String AT_ICON = "icon";
    /**
     * Menu item attributes; AT_MENUITEMCODE's value is the plain word "code".
     */
    public static final String AT_URL = "url";
    public static final String AT_SCRIPT = "script";
    public static final String AT_MENUITEMCODE = "code";

    /**
     * Their names pair with MENU_TYPE_NEWEVCMENU_JSCOOKMENU and MENU_TYPE_NEWEVCMENU_JIMMENU, but
     * these values are the names themselves rather than the "evc-" codes.
     */
    public static final String MENU_JSCOOKMENU = "JSCookMenu";    
    public static final String MENU_JIMMENU = "JimMenu";    
    
    //FILTER ELEMENT (STATES)
    //strings related to states
    //Boolean attribute with names AT_FILTERBYSTATES
    public static final String AT_FILTERBYSTATES = "filterByStates";
    //Container element for one or various 
    public static final String SHOWING_STATES = "showingStates";
    //Application States that makes filter classes implements
    public static final String STATE = "state";
    //Attribute that identifies the state implemented in a filter.
    public static final String AT_STATENAME = "stateName";
    //Attribute with action mapping path necessary to construct forward if error
    public static final String AT_ACTION_MAPPING = "actionMappingPath";

    //================================================================================
    // TAGS FOR MENU
    //================================================================================
    public static final String VIRTUAL_GROUP_NAME = "virtualfakegroup";

    //================================================================================
    // PREFIXES FOR unmatchedActionGenerator
    //================================================================================
    public static final String VIRTUAL_ACTION_PREFIX = "action_va_";

    //================================================================================
    // TAGS FOR form-caching
    //================================================================================
    public static final String AT_NUMBER = "number";
    /**
     * AT_NUMBER is plain "number", distinct from the hyphenated identifiers such as
     * AT_ACTION_NUMBER that end in "-number".
     */
    public static final String AT_TIMESTAMP = "timestamp";
    
    
    //================================================================================
    // Traducciones: gestión desde el XML
    //================================================================================
    public static final String TRANSLATIONS_WORK = "translations-work";
}
