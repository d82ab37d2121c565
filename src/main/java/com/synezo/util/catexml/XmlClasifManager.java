package com.synezo.util.catexml;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * <p>
 * A XmlClasifManager puts in a Cat object the classification info taken
 * from XML elements.
 * </p>
 * 
 * <p>
 * Class that manages a XML catalogue.
 * </p>
 * 
 * <p>
 * Obtains any object from the catalogue, and managemant by classifications.
 * </p>
 * 
 */
public class XmlClasifManager {

    /**
     * The Cat that manages the algorithms.
     */
    private Cat cat = new Cat();

    /**
     * Inserts a new XML object in the Cat
     * 
     * @param key
     *            key of the object to put
     * @param clasifElement
     *            element of the object in a XML file
     * @param object
     *            object to insert
     */
    public void put(String key, Element clasifElement, Object object) {
        // With a null or empty key the object is not stored by key but is still classified from
        // the element. It can then be found through getObjs but not through getObj.
        this.cat.addObj(object, key);
        this.addObjectInAllClasif(object, clasifElement);
    }

    /**
     * Put a new object in every classification given by the attributes of the
     * element
     * 
     * @param object
     *            object to put
     * @param clasifElement
     *            element of the object in a XML file
     */
    private void addObjectInAllClasif(Object object,
            Element clasifElement) {

        // Without an element, only the key entry is made.
        if (clasifElement == null)
            return;

        // Obtaining the list of the classifications inside the element
        List atts = clasifElement.getAttributes();
        if (atts == null || atts.size() == 0)
            return;
        Iterator it = atts.iterator();

        // Variables.
        String clasif = null;
        String category = null;
        Attribute att = null;

        // Each attribute name is a classification and its value the categories
        while (it.hasNext()) {
            // Each attribute name is a classification and its value a comma-separated category
            // list. For example, color="red, blue" size="L" files the object under color/red,
            // color/blue and size/L.
            att = (Attribute) it.next();
            clasif = att.getName();
            category = att.getValue();
            this.cat.addObj(object, clasif, category);
        }
    }

    /**
     * returns the object associated with the key supplied
     * 
     * @param key
     *            key to obtain the desire object
     * @return object obtained
     */
    public Object getObj(String key) {
        return this.cat.getObj(key);
    }

    /**
     * returns a Vector that contains all objects in the classification and the
     * category supllied
     * 
     * @param clasif
     *            classification to obtain all objects
     * @param category
     *            category to obtain all objects
     * @return the objects introduced before
     */
    public Vector getObjs(String clasif, String category) {
        // This returns the stored Vector for an existing category, so changes made by the caller
        // affect later lookups.
        return this.cat.getObjs(clasif, category);
    }
    
    /**
     * Directly Classifies an object without directly see XML document
     * @param obj
     *          the object to be classificated
     * @param clasif
     *          the classification name
     * @param category
     *          the category name
     */
    public void directClasif (Object obj, String clasif, String category){
        // The object is only classified, not stored under a key, so getObj cannot return it.
        this.cat.addObj(obj, clasif, category);
    }

}
