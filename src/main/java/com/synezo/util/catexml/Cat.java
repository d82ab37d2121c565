package com.synezo.util.catexml;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * <p>
 * Categorize class
 * </p>
 * 
 * <p>
 * Management for classifications with classes and objects
 * </p>
 */
public class Cat {
    /**
     * Key-Object table
     */
    private Hashtable objectsByKey = new Hashtable();

    /**
     * Classifications table
     */
    private Hashtable classifications = new Hashtable();

    /**
     * <p>
     * True if the cat object is clean. It means that whenever a new classif is
     * introduced, his value must set to false.
     * </p>
     * <p>
     * That value is setted to true when calculates are done.
     * </p>
     * 
     */
    private boolean cleanState = false;

    /**
     * initialized and updated in doCalculations method
     */
    private String[] clas = null;

    /**
     * initialized and updated in doCalculations method
     */
    private int clasNumber = 0;

    /**
     * initialized and updated in doCalculations method. For each Hashtable Key,
     * contains a array that contains all cathegories in his value
     */
    private Hashtable categ = null;

    /**
     * A regular expresion indicating the delimiter between several
     * cathegories in the same attribute
     */
    private static final String CATEGORY_DELIMITER_REG_EXPRESION = ",";

    /**
     * Constructor
     */
    public Cat() {
        super();
    }

    /***********************************************************************/
    /***************************** PUBLIC METHODS *************************/
    /***********************************************************************/

    /**
     * <p>
     * As addObj(Object key, String clasif, String category) = make all
     * resource classification avaliable
     * </p>
     * 
     * @param object
     * @param key
     * @param clasif
     * @param category
     */
    public void addObj(final Object object, final String key,
            final String clasif, final String category) {
        // The object is stored under its key first, then filed in the classification. Each step is
        // skipped on its own when its arguments are null or empty.
        this.addObj(object, key);
        this.addObj(object, clasif, category);
    }

    /**
     * Stores data in an object
     * 
     * @param object
     *            object to store
     * @param key
     *            key for the object that we want to put
     * @see Vector
     */
    public void addObj(final Object object, final String key) {
        // If we haven't a valid key we do nothing, else we store the object
        // in the table Object id - Object
        if (key == null || key.equalsIgnoreCase(""))
            return;
        else {
            cleanState = false;
            // A later call with the same key replaces the stored object. Hashtable rejects null
            // values, so a null object with a valid key throws NullPointerException.
            objectsByKey.put(key, object);
        }

    }

    /**
     * Add an object with a determined classification (both key & name)
     * 
     * @param object
     *            the obj that we want to put in this cathegory
     * @param clasif
     *            the classification name
     * @param category
     *            the cathegory name
     * @see Vector
     */
    public void addObj(final Object object, final String clasif,
            final String category) {
        // If we haven't parameters we do nothing
        if (clasif == null || category == null
                || clasif.equalsIgnoreCase("")
                || category.equalsIgnoreCase(""))
            return;

        // We get the classification Hashtable that we need
        Hashtable clasification = (Hashtable) classifications.get(clasif);

        // If the classification hasn't have an associated hashtable to her, we
        // make one.
        if (clasification == null) {
            clasification = new Hashtable();
            // A new classification invalidates the cached names and counts. The table is created
            // before the categories are checked, so a value of " , " still registers the
            // classification with zero categories. getClassifNumber then counts it.
            cleanState = false;
            classifications.put(clasif, clasification);
        }

        // We use the special RegExpresion to get all cathegories
        String[] catList = category.split(CATEGORY_DELIMITER_REG_EXPRESION);
        // For example, "red, blue,,red " splits into "red", " blue", "" and "red ". After
        // trimming, the empty piece is skipped and the second "red" is ignored by insertCategory,
        // leaving red and blue.
        String onecath = null;

        if (catList != null)
            for (int i = 0; i < catList.length; i++) {
                onecath = catList[i];

                // We trim the cathegory
                if (onecath != null)
                    onecath = onecath.trim();

                // We check cath for nulls
                if (onecath != null && !onecath.equalsIgnoreCase("")) {
                    cleanState = false;
                    // Categories are stored trimmed but with their case kept, so "Red" and "red"
                    // become two separate categories.
                    insertCategory(object, clasification, onecath);
                }
            }
    }

    /**
     * Insert a category in a object. A object can have several categories.
     * 
     * @param object
     *            the object that we are classifying
     * @param clasification
     *            the classif that we are using for the object
     * @param category
     *            the single category (do't contains more category separated by
     *            comas, different categories must be introduced in several
     *            insertCategory calls)
     */
    private void insertCategory(final Object object,
            final Hashtable clasification, final String category) {
        // We take the Vector
        Vector objs = (Vector) clasification.get(category);

        // A category Vector is only created together with its first object.
        if (objs == null) {
            // We make the Vector
            objs = new Vector();

            // We put the Vector inside the classif Hashtable
            clasification.put(category, objs);
            cleanState = false;

            // We put the object into the Vector
            objs.add(object);
        } else
        // If we take a Vector correctly and that vector doesn't contains the
        // object
        if (!objs.contains(object)) {
            // We put the object into the container
            cleanState = false;
            // Membership is tested with equals, so an object equal to one already present is not
            // added a second time.
            objs.add(object);
        }
    }

    /**
     * Get objects in the classification and the category supplied in the
     * parameters
     * 
     * @param clasif
     *            the classification name
     * @param category
     *            the cathegory name
     * @return Returns a Vector that contains the Objects contains in the
     *         determinated classification - category
     * @see Vector
     */
    public Vector getObjs(final String clasif, final String category) {
        // For an existing category, the Vector returned is the stored one, not a copy, so changes
        // made by the caller alter that category. Every other case returns a fresh empty Vector.
        if (clasif == null || category == null
                || clasif.equalsIgnoreCase("")
                || category.equalsIgnoreCase(""))
            return new Vector();

        // We get the Hashtable with the classifications
        Hashtable clasification = (Hashtable) classifications.get(clasif);

        // If the classification Hashtable it's null, we return a empty Vector
        if (clasification == null)
            return new Vector();

        // We get the Vector that we search
        Vector objs = (Vector) clasification.get(category);

        // If it's null we return an empty one
        if (objs == null)
            return new Vector();

        // Otherwise we return objs
        return objs;
    }

    /**
     * return the object with a determined id
     * 
     * @param key
     *            Key associated with an object
     * @return Returns a Object that contains the object with the key id
     * @see Object
     */
    public Object getObj(final String key) {
        if (key == null || key.equalsIgnoreCase(""))
            return null;

        return objectsByKey.get(key);
    }

    /**
     * Get objects in the classification supplied in the parameters
     * 
     * @param clasif
     *            the classification name
     * @return Returns a Vector that contains the Objects contains in the
     *         determinated classification
     * @see Vector
     */
    public Vector getObjs(final String clasif) {
        if (clasif == null || clasif.equalsIgnoreCase(""))
            return new Vector();

        // We get the Hashtable with the classifications
        Hashtable clasification = (Hashtable) classifications.get(clasif);

        // If the classification Hashtable it's null, we return a empty Vector
        if (clasification == null)
            return new Vector();

        // We get all Cathegory - Objects data
        Enumeration tableKeys = clasification.keys();
        // An object filed under several categories of this classification is added once per
        // category. For example, an object in "red" and "blue" comes back twice.
        Vector retorno = new Vector();
        Vector objs = null;
        String catKey = null;
        int objslength = 0;

        // We copy all objects in one Vector
        while (tableKeys.hasMoreElements()) {
            // We take the key
            catKey = (String) tableKeys.nextElement();

            // We take the Values
            objs = (Vector) clasification.get(catKey);

            // We put the objects in the returned Vector
            objslength = objs.size();
            for (int i = 0; i < objslength; i++)
                retorno.add(objs.get(i));
        }

        return retorno;
    }

    /**
     * Method that process all data relative to his classifications and his
     * cathegories. It is executed all times that it is needed
     * 
     */
    private void doCalculations() {
        // Variables to calculate differents arrays
        Enumeration classifKeys = null;
        int number = 0;

        // If we have any content.
        if (classifications != null) {
            // We get all classifications
            classifKeys = classifications.keys();
            // How many classifications we have?
            number = classifications.size();

            // With no classification added, clas stays null and clasNumber stays 0, so
            // getClassifNames returns null rather than an empty array.
            if (number != 0) {
                // We get all values
                Collection coll = classifications.values();
                // The iterator over values() is advanced once for each key from keys(), so each
                // classification name is paired with the table at the same step. This relies on
                // both views walking the same unchanged table in the same order.
                Iterator itColl = coll.iterator();

                String clasif = null;
                Hashtable categoryTable = null;

                // We take the number of classifications
                clasNumber = number;
                // Position in the array of classification names
                int i = 0;
                // The arrays are rebuilt from scratch on each recalculation. Arrays handed out
                // earlier keep the old snapshot and do not see later additions.
                clas = new String[number];
                // Total categories of a Classific
                String[] catlist = null;
                // We make the new Hashtable in case of necesity
                categ = new Hashtable();

                // We get the name of the classification and the categories of
                // the classification
                while (classifKeys.hasMoreElements()) {
                    // The classification Key
                    clasif = (String) classifKeys.nextElement();
                    // The classification Object
                    categoryTable = (Hashtable) itColl.next();
                    // We get the categories
                    Enumeration enumcat = categoryTable.keys();
                    // We take the number of categories...
                    catlist = new String[categoryTable.size()];

                    // And we create one array that containts all categories of
                    // one classification
                    int j = 0;
                    // j fills exactly categoryTable.size() slots because the table is not changed
                    // during the walk.
                    while (enumcat.hasMoreElements()) {
                        catlist[j++] = (String) enumcat.nextElement();
                    }

                    // We put the classification
                    clas[i++] = clasif;
                    // And we put the categories inside the categ Hashtable
                    // Hashtable (categ)
                    // With the key = classification
                    // Value = Array of categories (String[])
                    categ.put(clasif, catlist);
                }
            }
        }

        // This is set even when nothing was computed. Any later addObj that adds a classification,
        // category or object clears it, so the next getter rebuilds.
        cleanState = true;
    }

    /**
     * Returns how many classification we have
     * 
     * @return classification number
     * @see Cat
     */
    public int getClassifNumber() {
        // Names and counts are cached and recomputed only after a change has cleared cleanState.
        if (!cleanState)
            doCalculations();

        return clasNumber;
    }

    /**
     * Returns a array that contains the classifications names
     * 
     * @return array that contains the classifications names
     * @see Cat
     */
    public String[] getClassifNames() {
        if (!cleanState)
            doCalculations();

        // The cached array itself is returned, so changes to its elements show in later calls
        // until the next recalculation.
        return clas;
    }

    /**
     * Provides the number of categories that are present in classification
     * 
     * @param String
     *            clasif, the classification to search in
     * @return The number of categories that contains a categ
     * @see Cat
     */
    public int getCategoryNumber(final String clasif) {
        if (!cleanState)
            doCalculations();

        // No classification has been calculated yet
        if (categ == null)
            return 0;

        // An unknown classification gives 0 here, while getCategoryNames returns null for it.
        String[] cats = (String[]) categ.get(clasif);

        if (cats != null)
            return cats.length;

        return 0;
    }

    /**
     * Provides a array of String that contains the categories that are present
     * in classification
     * 
     * @param String
     *            clasif, the classification to search in
     * @return An array that contains the categories
     * @see Cat
     */
    public String[] getCategoryNames(final String clasif) {
        if (!cleanState)
            doCalculations();

        // No classification has been calculated yet
        if (categ == null)
            return null;

        // Returns null for an unknown classification or when none exist yet. Otherwise the cached
        // array itself is returned.
        return (String[]) categ.get(clasif);
    }

    /*********************** Methods for process references ************************/

    /**
     * Is the object classified by clasifName classification?
     * 
     * @param obj
     *            the object that we are interesen
     * @param clasifName
     *            the classification name that we want to know if the objecj is
     *            classified by him
     * @return true if and only if it's classified false if not
     */
    public boolean isClassifiedBy(final Object obj, final String clasifName) {
        // A null object or a null, empty or unknown classification gives false without scanning
        // any category.
        boolean classified = false;

        // If someone of the parameters is null, we return false
        if (obj != null && clasifName != null && !clasifName.equalsIgnoreCase("")) {
            // We take all categories of the classification
            Hashtable categories = (Hashtable) this.classifications
                    .get(clasifName);

            // If something is wrong (maybe the classification don't exist) we
            // will return false
            if (categories != null) {
                String categoryActual;
                Enumeration keysCategories = categories.keys();

                // we check the object for all categories
                // until one returns true, or there aren't more categories
                while (!classified && keysCategories.hasMoreElements()) {
                    categoryActual = (String) keysCategories.nextElement();
                    // The loop stops at the first category holding the object.
                    classified = belongsToCategory(obj, clasifName,
                            categoryActual);
                }
            }
        }
        return classified;
    }

    /**
     * Is the object classified by any classification?
     * 
     * @param obj
     *            the object that we are interesen
     * @return true if and only if it's classified by some classification false
     *         if not
     */
    public boolean isClassified(final Object obj) {
        boolean classified = false;

        if (obj != null) {
            String classifActual;
            Enumeration keysClassifications = this.classifications.keys();

            // we check the object for all classifications
            // until one returns true, or there aren't more classifications
            while (!classified && keysClassifications.hasMoreElements()) {
                classifActual = (String) keysClassifications.nextElement();
                // The loop stops at the first classification holding the object. A null obj never
                // enters it, so the result is false.
                classified = isClassifiedBy(obj, classifActual);
            }
        }
        return classified;
    }

    /**
     * Does the object belongs to categoryName on ClassifName
     * 
     * @param obj
     *            Object
     * @param clasifName
     *            String
     * @param categoryName
     *            String
     * @return boolean
     */
    public boolean belongsToCategory(final Object obj, final String clasifName,
            final String categoryName) {
        boolean belongs = false;

        // We will return false if someone of the parameters is null.
        if (obj != null && clasifName != null && categoryName != null
                && !clasifName.equalsIgnoreCase("")
                && !categoryName.equalsIgnoreCase("")) {
            // We take the classification
            Hashtable classif = (Hashtable) this.classifications
                    .get(clasifName);

            // If there are the classif table we go search
            if (classif != null) {
                String actualKey;
                Vector actualValue;
                Enumeration keys = classif.keys();
                Collection values = classif.values();
                Iterator itValues = values.iterator();

                // The category name is compared ignoring case, while categories are stored with
                // their case kept. So asking for "RED" finds an object filed under "red". If
                // several stored categories match, any one holding the object is enough.
                while (!belongs && keys.hasMoreElements()) {
                    actualKey = (String) keys.nextElement();
                    actualValue = (Vector) itValues.next();

                    // If there are the categorie name requested and the object
                    // are in that category then returns true
                    if (categoryName.equalsIgnoreCase(actualKey)
                            && actualValue.contains(obj))
                        belongs = true;
                }
            }
        }
        return belongs;
    }

    /**
     * returns a Vector which contains all classifs names that are attached to
     * the object
     * 
     * @param obj
     *            Object
     * @return Vector
     */
    public Vector getClassifs(final Object obj) {
        Vector result = new Vector();
        Enumeration keysClassifications = this.classifications.keys();
        String actualKey;

        // we check the object for all classifications
        // and add every one that classifies it
        while (keysClassifications.hasMoreElements()) {
            actualKey = (String) keysClassifications.nextElement();
            // isClassifiedBy is false for a null obj, so the result is then an empty Vector.
            if (this.isClassifiedBy(obj, actualKey))
                result.add(actualKey);
        }

        return result;
    }

    /**
     * returns a Vector which contains all cathegories names where is at the
     * object on the clasifName classification
     * 
     * @param obj
     *            Object
     * @param clasifName
     *            String
     * @return Vector
     */
    public Vector getCategories(final Object obj, final String clasifName) {
        Vector result = new Vector();

        // We take all categories of the classification
        Hashtable categories = (Hashtable) this.classifications
                .get(clasifName);

        // If there are everything correct we check all Vectors.
        if (categories != null) {

            String actualKey;
            Vector actualValue;
            Enumeration keys = categories.keys();
            Enumeration values = categories.elements();

            while (keys.hasMoreElements()) {
                actualKey = (String) keys.nextElement();
                // keys() and elements() are walked side by side, so each category name is paired
                // with the Vector found at the same step. The names added to the result are
                // exactly as stored.
                actualValue = (Vector) values.nextElement();

                // If the object is in that category then adds the key at the
                // result vector
                if (actualValue != null && actualValue.contains(obj))
                    result.add(actualKey);
            }
        }

        return result;
    }
}
