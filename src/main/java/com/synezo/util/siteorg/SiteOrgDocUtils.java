package com.synezo.util.siteorg;

import com.synezo.util.navigation.MenuItem;
import com.synezo.util.siteorg.util.MultipleGroupPerCommandCache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Comment;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Esta clase esta libre de estado.
 *
 */
public class SiteOrgDocUtils
{
	/** Carga un XML en memoria y efectúa las inserciones que haya pendientes en
	 * su información tambien en XML.
	 * LLamamos tamién en una forma recursiva para ramificarse por si algún nodo
	 * tiene tags 'import' en su interior. Importamos los ficheros 'hijos' de la
	 * forma correcta por si contienen tags 'import' <br>
		* Las inserciones se llevan a cabo con el tag 'import' y con el atributo 'file'.<br>
		* <b>El parametro adicional recursiveFile es la variable de control que me decide<br>
		* Si hay que hacer recursividad dentro de cada fichero o no.
		* @param e: el elemento (o subelemento dentro de ese) del XML en memoria cuyos ficheros hijos quiero incorporar.
         * @param fileName: el nombre del fichero dentro del cual estamos en el momento actual.
         * @param recursiveElement: bandera que indica si cargar tambien todos los subelementos recursivamente.
		 * @param recursiveFile: bandera que indica si cargar tambien todos los ficheros hijos en modo recursivo.
		 */
		public static void fileXMLLoaderAndInsertInJDOM(Element e, String fileName, boolean recursiveElement, boolean recursiveFile) throws Exception
		{
			// Children are only collected in this first pass. Inserting or detaching while 'it'
			// walks the live child list of e would break the iteration, so every change waits for
			// the loops below.
			Iterator it = e.getChildren().iterator();
			//Tengo que retrasar la ejecución de recursividad, primer debo cargar todos los ficheros
			//mediante inserción e importación de datos, y entonces si ya puede venir cualquiera de los ramales y tirar de recursividad.
			//Genero también un vector con los nodos de import que hay que borrar para limpiar la tabla:
			Vector nodesToRecursive = new Vector();
			Vector nodesToDelete = new Vector();
			Vector hijosToInsert = new Vector();
			while (it.hasNext())
			{
				Element node = (Element) it.next();
				String name = node.getName();
				// The tag name match ignores case, so <Import> and <IMPORT> are expanded too.
				if (name.equalsIgnoreCase(IMPORT_TAG)) //Si guarda relacion con IMPORT_TAG
				{
					String file = node.getAttributeValue(IMPORT_FILE_ATT);
                    // An import tag without a 'file' attribute is neither loaded nor removed. It
                    // stays in the tree as an ordinary element, but it is not walked either.
                    if(file != null)
                    {
                        // A path starting with "./" or ".\" is resolved against the directory of
                        // the file being processed, and its first two characters are dropped. For
                        // fileName "conf/site.xml" and file "./menu.xml" this gives "conf" +
                        // separator + "menu.xml". Any other path is used as written.
                        if(file.startsWith("./") || file.startsWith(".\\"))
                        {
                            File fCurrentDoc = new File(fileName);
                            String docPath = fCurrentDoc.getParent();
                            file = docPath + File.separator + file.substring(2);
                        }
                        log.debug("Insert XML file: " + file);
                        
                        //Creamos un documento nuevo para el XML y lo cargamos con todos los hijos insertados y gestionados:
                        Document doc = null;
                        // A parse failure throws out of this method before anything is moved, so
                        // the children of e are left as they were at this level.
                        File fTemp = new File(file);

                        //Instanciamos un nuevo SAXBuilder.
                        SAXBuilder builder = new SAXBuilder(false);
                        //Creamos un nuevo documento JDOM a partir del XML
                        doc = builder.build(fTemp);
                        //Obtenemos el elemento raiz del documento:
                        Element raiz = doc.getRootElement();
                        
                        // With recursiveFile the imported file resolves its own imports first,
                        // using its own path as the base. Nested "./" paths are therefore relative
                        // to the file that contains them, not to the top document.
                        if(recursiveFile)
                        {
                            //Tenemos que procesar primero recursivamente:
                            fileXMLLoaderAndInsertInJDOM(raiz, file, recursiveElement, true);
                        }
                        
                        //Obtenemos la lista de todos los hijos:
                        List hijos = raiz.getChildren();
                        //Importamos todos los hijos al nodo actual:
                        Iterator itHijos = hijos.iterator();
                        // Only the children of the imported root are taken. The root element
                        // itself and its attributes are dropped.
                        while (itHijos.hasNext())
                        {
                            Element hijo = (Element) itHijos.next();
                            //Importamos cada item:
                            hijosToInsert.add(hijo);
                        }
                        //Generamos ya los elementos para borrar al final, asi no perturbamos al Iterator 'it' :
                        nodesToDelete.add(node);
                    }
				}
				//Aqui genero los elementos de recursividad.  Pero retrasamos la ejecución hasta terminar todas las importaciones.
				else
				{
					// Non-import children are walked only when recursiveElement is set. The
					// recursive call below passes true, so below the first level every descendant
					// is visited.
					if(recursiveElement)
					{
						//Generamos los nodos para recursividad:
						nodesToRecursive.add(node);
					}
				}
			}

			//Ya puedo pasar a borrar los tags genéricos I) e inserir los hijos:
			//i) insertarlos
			for(int i=0;i<hijosToInsert.size();i++)
			{
				// Detach is required because each child still belongs to the imported document,
				// and JDOM refuses content that already has a parent. Imported children are
				// appended at the end of e, not at the position of their import tag.
				Element hijo = (Element)hijosToInsert.get(i);
	    		hijo.detach();
	    		e.addContent(hijo);
			}
			//ii) borrar
			for(int i=0;i<nodesToDelete.size();i++)
				((Element)nodesToDelete.get(i)).detach();
			
			//Llamadas a la recursividad:
			for(int i=0;i<nodesToRecursive.size();i++)
			{
				// Only the original non-import children are recursed into. Imported children were
				// already resolved at the recursive call above when recursiveFile is set;
				// otherwise their own import tags stay unresolved.
				Element childTemp = (Element)nodesToRecursive.get(i);
				// fileName is passed unchanged, so "./" imports found deeper in this document
				// still resolve against this file's directory.
				fileXMLLoaderAndInsertInJDOM(childTemp, fileName, true, recursiveFile);
			}
		}

	/**
	 * These are not final. Assigning another value changes the tag and attribute recognised by
	 * every later load in the process.
	 */
	public static String IMPORT_TAG = "import";
	public static String IMPORT_FILE_ATT = "file";
    
    private static Logger log = Logger.getLogger(SiteOrgDocUtils.class.getName());

	/** Establece automáticamente el atributo en el objeto 'vc'
	 * con el valor 'value'.<br>
	 * <b>Se infiere el nombre del 'set' dentro de methodFormat.</b><br>
	 * methodFormat es por ejemplo <b>'actionSet{0}'</b>.<br>
	 * Se intentan probar todas las posibilidades, estas posibilidades
	 * los distintos tipos aceptables de atributos.<br>
	 * Las acciones se dan por terminadas cuando se encuentra y ejecuta el primer metodo que coincide.
	 * @param vc: el objeto sobre el cual se establece el atributo
	 * @param propertyName: el atributo pero en formato cadena, con representacion inicialMayuscula (UsuarioPassword).  Ha de coincidir el nombre con el añadido al 'set'.  Ha de coincidir exactamente.
	 * @param value: el valor del atributo que se quiere asignar.
	 * @param methodFormat: el formato para sacar el nombre del metodo 'set'.
	 * @return True --> si ha encontrado coincidencia en cualquier tipo y Voilà,  False --> si no existe ningún método set exactamente con ese nombre.
	 */
	public static boolean automaticFieldAssignmentWithReflection(Object vc, String propertyName, String value, String methodFormat)
	{
		boolean found = true;
		// The property name goes through toJavaName with a capital first letter and every
		// non-letter removed. With methodFormat "set{0}", "user-password" becomes
		// "setUserPassword" and "field2" becomes "setField".
		String parametros[] ={toJavaName(propertyName,true)}; //El true indica que tiene que estar en MAYUSCULAS.
		// MessageFormat treats single quotes and braces in methodFormat as syntax, so a literal
		// quote must be doubled.
		String methodName_Set = MessageFormat.format(methodFormat,parametros);
		if ((vc != null) && (value != null))
		{
			Class vcClass = vc.getClass();
			
			Method method = null;
			try
			{
				// Overloads are tried in the fixed order String, int, boolean. The first public
				// one found is called, and the others are never tried, even if that call fails.
				try //String
				{
					Class[] params = {String.class};
					method = vcClass.getMethod(methodName_Set, params);
					Object[] args = {value};
					method.invoke(vc, args);
				}
				catch (NoSuchMethodException e1)
				{
					try //int
					{
						Class[] params = {int.class};
						method = vcClass.getMethod(methodName_Set, params);
						//Tengo que hacer el casting:
						Object[] args = {new Integer(Integer.parseInt(value))};
						// A value that is not a decimal int throws NumberFormatException, which
						// the outer catch turns into false.
						method.invoke(vc, args);
					}
					catch (NoSuchMethodException e2)
					{
						try //boolean
						{
							Class[] params = {boolean.class};
							method = vcClass.getMethod(methodName_Set, params);
							//Tengo que hacer el casting-parsing:
							Object[] args = {Boolean.valueOf(value)};
							// Boolean.valueOf gives true only for "true" in any case. Any other
							// text, "1" or "yes" included, sets false.
							method.invoke(vc, args);
						}
						catch (NoSuchMethodException e3)
						{
							found = false;
						}
					}
				}
			}
			catch (Exception e)
			{
				// Any failure other than a missing method also returns false, including an
				// exception thrown by the setter itself.
				found = false;
				e.printStackTrace();
			}
		}
		else
		{
			// A null object or a null value returns false without looking for any method.
			found = false;
		}
		return found;
	}

	/** Establece automáticamente el atributo en el objeto 'vc'
	 * con el valor 'value'.<br>
	 * Esta es la versión detallada, en debug se muestra exactamente que es lo que va a pasando.<br>
	 * <b>Se infiere el nombre del 'set' dentro de methodFormat.</b><br>
	 * methodFormat es por ejemplo <b>'actionSet{0}'</b>.<br>
	 * Se intentan probar todas las posibilidades, estas posibilidades
	 * los distintos tipos aceptables de atributos.<br>
	 * Las acciones se dan por terminadas cuando se encuentra y ejecuta el primer metodo que coincide.
	 * @param vc: el objeto sobre el cual se establece el atributo
	 * @param propertyName: el atributo pero en formato cadena, con representacion inicialMayuscula (UsuarioPassword).  Ha de coincidir el nombre con el añadido al 'set'.  Ha de coincidir exactamente.
	 * @param value: el valor del atributo que se quiere asignar.
	 * @param methodFormat: el formato para sacar el nombre del metodo 'set'.
	 * @return True --> si ha encontrado coincidencia en cualquier tipo y Voilà,  False --> si no existe ningún método set exactamente con ese nombre.
	 */
	public static boolean automaticFieldAssignmentWithReflectionVerbose(Object vc, String propertyName, String value, String methodFormat)
	{
		// Lookup order and results are the same as automaticFieldAssignmentWithReflection. This
		// variant also logs the property, the method chosen and any failure.
		boolean found = true;
		String parametros[] ={toJavaName(propertyName,true)}; //El true indica que tiene que estar en MAYUSCULAS.
		String methodName_Set = MessageFormat.format(methodFormat,parametros);
		log.debug("Property name: '" + propertyName + "'. Value: '" + value + "'.");
		if ((vc != null) && (value != null))
		{
			Class vcClass = vc.getClass();
			
			Method method = null;
			String missage = null;
			try
			{
				try //String
				{
					Class[] params = {String.class};
					method = vcClass.getMethod(methodName_Set, params);
					missage = "The method is " + method.toString();
					Object[] args = {value};
					method.invoke(vc, args);
				}
				catch (NoSuchMethodException e1)
				{
					try //int
					{
						Class[] params = {int.class};
						method = vcClass.getMethod(methodName_Set, params);
						missage = "The method is " + method.toString();
						//Tengo que hacer el casting-parsing:
						Object[] args = {new Integer(Integer.parseInt(value))};
						method.invoke(vc, args);
					}
					catch (NoSuchMethodException e2)
					{
						try //boolean
						{
							Class[] params = {boolean.class};
							method = vcClass.getMethod(methodName_Set, params);
							missage = "The method is " + method.toString();
							//Tengo que hacer el casting-parsing:
							Object[] args = {Boolean.valueOf(value)};
							method.invoke(vc, args);
						}
						catch (NoSuchMethodException e3)
						{
							found = false;
							missage = " - ERROR: No se encuentra el metodo. Para solucionar el problema es necesario definir el metodo." + methodName_Set;
							log.error(missage);
						}
					}
				}
				// Reached only when no exception escaped. After a missing setter it logs the error
				// text a second time at debug level.
				log.debug(missage);
			}
			catch (Exception e)
			{
				found = false;
				e.printStackTrace();
				log.debug("");
				log.debug(" - Ha pasado una exception diferente de 'java.lang.NoSuchMethodException'.");
				log.debug("");
			}
		}
		else
		{
			found = false;
		}
		return found;
	}

	/** Interroga automáticamente el atributo en el objeto 'vc'.<br>
	 * Devuelve el valor del atributo en el formato que corresponda.  Cualquiera de los formatos es aceptado.<br>
	 * <b>Se infiere el nombre del 'get' dentro de methodFormat.</b><br>
	 * methodFormat es por ejemplo <b>'get{0}'</b>.<br>
	 * @param vc: el objeto sobre el cual se pregunta el atributo
	 * @param propertyName: el atributo pero en formato cadena, con representacion inicialMayuscula (UsuarioPassword).  Ha de coincidir el nombre con el añadido al 'get'.  Ha de coincidir exactamente.
	 * @param params: los tipos de parámetros con los que se busca el método get.
	 * @param methodFormat: el formato para sacar el nombre del metodo 'get'.
	 * @return El objeto con el valor del atributo o si el valor del atributo es null, entonces null, si el objeto vc es nulo, devuelve null, etc.  Todo lo que no sea una ejecución exitosa hasta devolver el valor del atributo es ingnorado mediante un null.
	 */
	public static Object automaticFieldInterrogationWithReflection(Object vc, String propertyName, Class[] params, String methodFormat)
	{
		Object object = null;
		// Names are built as for the setters: with "get{0}" and "is-logged" the method looked up
		// is "getIsLogged".
		String parametros[] ={toJavaName(propertyName,true)}; //El true indica que tiene que estar en MAYUSCULAS.
		String methodName = MessageFormat.format(methodFormat,parametros);
		// args is always empty, so invoke succeeds only for a getter without parameters. Pass null
		// or an empty params array, since getMethod treats null as no parameters. Any other params
		// makes invoke fail into the catch and return null.
		Object[] args = new Object[0];
		if (vc != null)
		{
			Class vcClass = vc.getClass();
			
			Method method = null;
			try
			{
				try
				{
					method = vcClass.getMethod(methodName, params);
					object = method.invoke(vc, args);
				}
				catch (NoSuchMethodException e1){}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// null covers several cases that callers cannot tell apart: a missing method, a null vc, a
		// failing call, or a getter that returned null.
		return object;
	}

	/** Interroga automáticamente el atributo en el objeto 'vc'.<br>
	 * Devuelve el valor del atributo en el formato que corresponda.  Cualquiera de los formatos es aceptado.<br>
	 * <b>Se infiere el nombre del 'get' dentro de methodFormat.</b><br>
	 * methodFormat es por ejemplo <b>'get{0}'</b>.<br>
	 * Esta es la función detallada, el log nos indica todo lo que va pasando.
	 * @param vc: el objeto sobre el cual se pregunta el atributo
	 * @param propertyName: el atributo pero en formato cadena, con representacion inicialMayuscula (UsuarioPassword).  Ha de coincidir el nombre con el añadido al 'get'.  Ha de coincidir exactamente.
	 * @param params: los tipos de parámetros con los que se busca el método get.
	 * @param methodFormat: el formato para sacar el nombre del metodo 'get'.
	 * @return El objeto con el valor del atributo o si el valor del atributo es null, entonces null, si el objeto vc es nulo, devuelve null, etc.  Todo lo que no sea una ejecución exitosa hasta devolver el valor del atributo es ingnorado mediante un null.
	 */
	public static Object automaticFieldInterrogationWithReflectionVerbose(Object vc, String propertyName, Class[] params, String methodFormat)
	{
		// Same lookup and results as automaticFieldInterrogationWithReflection, with the method
		// chosen and any failure logged.
		Object object = null;
		String parametros[] ={toJavaName(propertyName,true)}; //El true indica que tiene que estar en MAYUSCULAS.
		String methodName = MessageFormat.format(methodFormat,parametros);
		log.debug("Property name: '" + propertyName);
		Object[] args = new Object[0];
		if (vc != null)
		{
			Class vcClass = vc.getClass();
			
			Method method = null;
			String missage = null;
			try
			{
				try
				{
					method = vcClass.getMethod(methodName, params);
					missage = "The method is " + method.toString();
					object = method.invoke(vc, args);
					log.debug(missage);
				}
				catch (NoSuchMethodException e3)
				{
					missage = " - ERROR: No se encuentra el metodo. Para solucionar el problema es necesario definir el metodo." + methodName;
					log.error(missage);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				log.debug("");
				log.debug(" - Ha pasado una exception diferente de 'java.lang.NoSuchMethodException'. ");
				log.debug("");
			}
		}
		return object;
	}

	/**
	 * Evaluación de árbol de decisión binario a partir del Elemento raiz.<br>
	 * La función de devolver el valor del atributo según una decisión en árbol binario está ligado a formatos específicos de XML.<br>
	 * Se baja por el primer hijo de cada nivel hasta encontrar el tag 'target'.  Si evaluarElPadre==false, en cada
	 * elemento distinto de 'tagPadre' se pregunta a 'obj' por el 'boolean' correspondiente y se sigue por la rama 'SI' o 'NO'.<br>
	 * @param tagPadre: el Elemento desde el cual empezamos el escaneo del árbol.
	 * @param targetTagName: el nombre del 'target' del árbol.  Con una sintáxis, por ejemplo, <targetTagName targetAttName='elValorDeTarget' />
	 * @param targetAttName: el nombre del atributo que contiene el target.
	 * @param trueTagName: el nombre del tag que contiene la rama 'SI' del árbol.
	 * @param falseTagName: el nombre del tag que contiene la rama 'NO' del árbol.
	 * @param obj: la instancia sobre la cual vamos a llamar a la función para ver si hay o no el correspondiente 'boolean'.
	 * @param methodFormat: el formato con el cual buscamos el método dentro del 'obj'.
	 * @param evaluarElPadre: si es false, se toman decisiones en los elementos por debajo de 'tagPadre'; si es true no se toma ninguna decisión.
	 * @return La cadena con el valor que tiene el atributo 'targetAttName' en tag de nombre 'targetTagName'.  Si no se encuentra, nos devuelve NULL.
	 */
	public static String binaryDecisionTreeSolver(Element tagPadre, String targetTagName, String targetAttName, String trueTagName, String falseTagName, Object obj, String methodFormat, boolean evaluarElPadre) throws Exception
	{
		String targetAttValue = null;
		boolean foundTag = false;

		boolean ending = false;//Variable informativa, no es imprescindible.  Si da true en algún momento, es que hemos llegado antes del final conocido del árbol.
		boolean error = false;//Variable informativa, no es imprescindible.  Si da true en algún momento, es que hemos tenido errores.
		String message = "------"; //solo para debug

		// Example with evaluarElPadre false, root > logged > (yes > target value="a", no > target
		// value="b"). The root is skipped as a decision, and its first child 'logged' is asked
		// through the getter named from "logged". A true result moves to 'yes', whose target gives
		// "a".
		Element element = tagPadre; //A partir de este Elemento, empezamos la evaluación. Cuando llegamos al final, devolvemos la cadena o bien un error

		Element e1 = null;
		boolean decision = false; //Valor aleatorio, solo es por inicializar.
		Boolean bool = null; //Variable auxiliar
		// Each round checks for a target child first, then decides if this is a decision element,
		// then descends to the first child only. Siblings after the first are never visited.
		while (!foundTag && !ending && !error)
		{
			//Saco el target que suele estar en el siguiente 'nivel'
			e1 = element.getChild(targetTagName);
			if (e1 != null)
			{
				// A target without the attribute stops the walk with null rather than searching
				// further.
				if (e1.getAttribute(targetAttName) != null && e1.getAttributeValue(targetAttName) != null)
				{
					targetAttValue = e1.getAttributeValue(targetAttName);
					foundTag = true;
					message = "Encontrado FUERA de tag de decision. ... en la iteracion donde el tag es: " + element.getName() + " y el TARGET vale: " + targetAttValue;
					break;
				}
				else
				{
					error = true;
					message = "Error FUERA de tag de decision. e1.getAttribute(targetAttName) == null || e1.getAttributeValue(targetAttName) == null ... en la iteracion donde el tag es: " + element.getName();
					break;
				}
			}
			// The starting element is never treated as a decision. With evaluarElPadre true no
			// decisions are made at all, and the walk just follows first children until a target
			// appears.
			if (!evaluarElPadre && element != tagPadre) //Estamos en un TAG de decision, vamos a hacer la decisión
			{
				//Ahora hacemos la decision segun parece ser que nos indica el padre
				bool = (Boolean)automaticFieldInterrogationWithReflectionVerbose(obj, element.getName(), null, methodFormat);
	
				if (bool == null)
				{
					error = true;
					message = "bool==null, probablemente no se ha encontrado ningun metodo coincidente con el nombre del tag.  ... en la iteracion donde el tag es: " + element.getName();
					break;
				}
				decision = bool.booleanValue();
				
				// Precondition: every decision element has both branch children, because the
				// chosen one is used directly on the next line.
				if(decision)
					element = element.getChild(trueTagName); //Por la via verdadera
				else
					element = element.getChild(falseTagName); //Por la via falsa
				e1 = element.getChild(targetTagName);
				if (e1 != null)
				{
					if (e1.getAttribute(targetAttName) != null && e1.getAttributeValue(targetAttName) != null)
					{
						targetAttValue = e1.getAttributeValue(targetAttName);
						foundTag = true;
						message = "Encontrado DENTRO de tag de decision. ... en la iteracion donde el tag es: " + element.getName() + " y el TARGET vale: " + targetAttValue;
						break;
					}
					else
					{
						error = true;
						message = "Error DENTRO de tag de decision. e1.getAttribute(targetAttName) == null || e1.getAttributeValue(targetAttName) == null ... en la iteracion donde el tag es: " + element.getName();
						break;
					}
				}
			}
			// A leaf without a target ends the walk, and null is returned.
			if(element.getChildren().isEmpty())
			{
				ending = true;
				break;
			}
			element = (Element)element.getChildren().iterator().next();
		}
		
		if (!foundTag)
 		{
	        if (ending)
		        log.debug("SE HA LLEGADO AL FINAL SIN ENCONTRAR EL TARGET.");
			else if (error)
				log.debug("SE HA PRODUCIDO EL SIGUIENTE ERROR: ");
			else
				log.debug("Error en el control de errores, esta situacion no deberia de darse en ningun caso.  En mensaje (si lo hay) es: ");
		}
		log.debug(message);
		return targetAttValue;
	}

	/**
	 * Inserta valores booleanos a un objeto desde el elemento especificado por parámetro a partir del
	 * recorrido hacia arriba del árbol subiendo padres.<br>
	 * Las características del sistema Nos permiten determinar que sólo los parentElement son captados
	 * ignorando si se trata de un tag de decision ('Si' ó 'No') o bien si se trata del tag Destino ese
	 * será el punto de inicio de la recursividad ascendente.<br>
	 * Recordamos que se recorre el árbol hacia arriba (recursividad al revés) hasta que se llega a la raiz o al tag 'tope'.
	 * @param elementoInicial: el Elemento de origen para la recursividad en modo ascendente por el árbol.
	 * @param elementoInicialAttName: el nombre del atributo (típicamente el atributo 'name') dentro del 'elementoInicial'.
	 * @param elementoTopeName: el nombre del tag en el cual se detiene el recorrido.
	 * @param evaluarElementoTope: si evaluamos el elemento tope (si tiene hijos con ese nombre) o si evaluamos su padre (si tiene hijos con ese nombre).
	 * @param trueTagName: el nombre del tag que contiene la rama 'SI' del árbol.
	 * @param falseTagName: el nombre del tag que contiene la rama 'NO' del árbol.
	 * @param ignoreTags: nombres de tags en los que se detiene el recorrido (puede ser null).
	 * @param obj: la instancia sobre la cual vamos a llamar a la función para ver si hay o no el correspondiente 'boolean'.
	 * @param methodFormat: el formato con el cual buscamos el método dentro del 'obj'.
	 **/
	public static boolean binaryDecisionTreeSolverGoBack(Element elementoInicial, String elementoInicialAttName, String elementoTopeName, boolean evaluarElementoTope, String trueTagName, String falseTagName, Vector ignoreTags, Object obj, String methodFormat)
	{
	       log.debug("");
	       log.debug("INICIO - FUNCION DE RECORRIDO INVERTIDO DE ARBOL PARA ASIGNAR VALORES BOOLEANOS A OBJETO.");
		   log.debug("Inicio en el tag: " + elementoInicial + "con atributo 'name': " + elementoInicial.getAttributeValue(elementoInicialAttName));
		   boolean error = false;
		   String message = "";
		   
		   if(ignoreTags == null) //Se ha pasado un null en lugar de un Vector, asi que NO ignoraremos nada.
			ignoreTags = new Vector();
		   else //Se ha pasado una lista de tags a ignorar.  Comprobamos que elementoTopeName no se encuentra en la lista de ignorados: 
		   {
			// The top tag may not also be an ignored tag. This is the only error; the method then
			// returns false without walking.
			if(ignoreTags.contains(elementoTopeName))
			{
				error = true;
			    message = "ERROR: El tag de 'tope' no puede ser un tag a ignorar.";
			}
		   }

		   Element e = elementoInicial;
		   Element parent = null;
		   boolean tope = false;
		   
		   // The walk climbs parents and stops at one of three places: the document root, which is
		   // never compared with elementoTopeName; an element named elementoTopeName; or a parent
		   // named in ignoreTags.
		   while(!e.isRootElement() && !tope && !error)
		   {
			log.debug("---> e: " + e.getName());
		
			if(e.getName().equalsIgnoreCase(elementoTopeName))
			{
				tope = true;
				break;
			}
		
			parent = e.getParentElement();
			// ignoreTags is matched with Vector.contains, which is case-sensitive, while the other
			// names here are compared ignoring case.
			if(ignoreTags.contains(parent.getName()))
			{
				e = parent;
				break;
			}
		
			// When the parent is a yes or no branch tag, the element above it is the decision. Its
			// name becomes the property and the branch tag's name becomes the value.
			if (parent.getName().equalsIgnoreCase(trueTagName) || parent.getName().equalsIgnoreCase(falseTagName))
			{
			    e = parent;
			    parent = e.getParentElement();
				if(ignoreTags.contains(parent.getName()))
				{
					e = parent;
					break;
				}
			    // Example: decision "logged", branch tag "true" and methodFormat "set{0}" call
			    // setLogged("true"), or setLogged(true) if only a boolean setter exists. A boolean
			    // setter gets true only when the branch tag is named "true". The result is
			    // ignored, so a missing setter does not stop the walk.
			    automaticFieldAssignmentWithReflectionVerbose(obj, parent.getName(), e.getName(), methodFormat);
			    log.debug("---> methodFormat: " + methodFormat);
			    log.debug("---> obj." + "[methodFormat]" + parent.getName() + "(" + e.getName() + ")");
			}
			e = parent;
		   }
	
		   log.debug("");
		   if(error)
			log.debug(message);
	       log.debug("FIN - FUNCION DE RECORRIDO INVERTIDO DE ARBOL PARA ASIGNAR VALORES BOOLEANOS A OBJETO.");
		   // Returns false only for that configuration error; missing setters are only logged.
		   return !error;
	}

	/** Chequea el número de elementos que contiene el elemento con nombre 'name'.<br>
	 * Devuelve TRUE si coincide el número de 'tipados' y FALSE si no coincide.
	 * @param element: el tag en XML
	 * @param name: el nombre del tag que queremos comprobar su número
	 * @param number: el número que creemos aciertadamente que tiene.
	 */
	public static boolean checkElementNumber(Element element, String name, int number)
	{
		boolean withoutErrors = true;
		// Counts only direct children with exactly that name.
		int realNumber = element.getChildren(name).size();
		if (realNumber != number)
			withoutErrors = false;
		return withoutErrors;
	}

	/** Chequea el número de elementos que contiene el elemento con nombre 'name'.<br>
	 * Devuelve TRUE si coincide el número de 'tipados' y FALSE si no coincide.
	 * @param element: el tag en XML
	 * @param name: el nombre del tag que queremos comprobar su número
	 * @param numberId: el nombre del atributo en el tag 'element' en el cual sacamos el número.
	 */
	public static boolean checkElementNumber(Element element, String name, String numberId)
	{
		// A missing or empty attribute skips the check and gives true, while a non-numeric value
		// throws NumberFormatException. For example, count="3" requires exactly three children
		// named name.
		String content = element.getAttributeValue(numberId);
		if(content != null)
		{
			if(!content.equalsIgnoreCase(""))
			{
				return checkElementNumber(element, name, Integer.parseInt(content));
			}
		}
	  return true;
	}

	/** Chequea si raiz tiene el nombre 'name'
	 * @param raiz: el elemento raiz
	 * @param name: el nombre del elemento raiz
	 */
	public static boolean checkRoot(Element raiz, String name)
	{
		boolean withoutErrors = true;
		if (!raiz.getName().equalsIgnoreCase(name))
			withoutErrors = false;
		return withoutErrors;
	}

	/** Pasa a singular una cadena.  Si la cadena termina en 'S' o en 's' esta letra se borra.
	 * @param s: cadena a pasar a singular
	 * @return La cadena en singular.
	 */
	public static String delEndS(String s)
	{
       // Precondition: s is not empty. A lone "s" or "S" is kept, so "items" gives "item" and "s"
       // stays "s".
       String endChar = s.substring(s.length() - 1, s.length());
       if ((endChar.equalsIgnoreCase("S") || endChar.equalsIgnoreCase("s")) && s.length() > 1)
       {
       	s = s.substring(0, s.length() - 1);
       }
       
       return s;
	}

	/** Pasa a MAYUSCULAS la primera letra y resto en MINUSCULAS.
	 * @param s: la cadena a elevar.
	 * @return La cadena de resultado.
	 */
	public static String elevaPrimeraLetra(String s)
	{
		// "hELLO" gives "Hello"; an empty string throws.
		s = s.substring(0, 1).toUpperCase() + s.substring(1, s.length()).toLowerCase();
		return s;
	}

	/** Leeo el fichero de nombre 'filepath' y devolvemos su contenido en una cadena StringBuffered.
	 * @param filePath
	 * @return El contenido del fichero
	 * @throws IOException
	 */
	public static String file2StringBuffered(String filePath) throws IOException
	{
		StringBuffer fileData = new StringBuffer(1000);
		// FileReader decodes with the platform default charset.
		BufferedReader reader = new BufferedReader(new FileReader(filePath));
		char[] buf = new char[1024];
		int numRead=0;
		while((numRead=reader.read(buf)) != -1)
		{
			String readData = String.valueOf(buf, 0, numRead);
			fileData.append(readData);
			buf = new char[1024];
		}
		reader.close();
		return fileData.toString();
	}

	/** Leeo el contenido del fichero (de objeto File) 'theFile' y nos devuelve un String.
	 * @param theFile
	 * @return El String con el contenido del fichero.
	 */
	public static String file2String(File theFile)
	{
		BufferedReader reader;
		String fileString = "";
		try
		{
			reader = new BufferedReader(new FileReader(theFile));
			String temporary = null;
			try
			{
				while ((temporary = reader.readLine()) != null)
				{
					// Each line is prefixed with "\r\n", so lines "a" and "b" give "\r\na\r\nb".
					// The result has a leading break and no trailing one, and the original break
					// style is lost.
					fileString = fileString + "\r\n" + temporary;
				}
			}
			catch (Exception e){e.printStackTrace();}
			reader.close();
		}
		catch (Exception e){e.printStackTrace();}
		return fileString;
	}

	/** Leeo en contenido del fichero (de cadena) 'fileName' y nos devuelve un String.
	 * @param fileName
	 * @return El String con el contenido del fichero.
	 */
	public static String file2String(String fileName)
	{
		BufferedReader reader;
		String fileString = "";
		try
		{
			reader = new BufferedReader(new FileReader(fileName));
			String temporary = null;
			try
			{
				while ((temporary = reader.readLine()) != null)
				{
					// Same reading rules as file2String(File).
					fileString = fileString + "\r\n" + temporary;
				}
			}
			catch (Exception e){e.printStackTrace();}
			reader.close();
		}
		catch (Exception e){e.printStackTrace();}
		return fileString;
	}

	/** Creo un fichero con el nombre (y path) 'fileName'.
	 * @param fileName: el nombre del fichero con la extensión y el path en el nombre.
	 * @param content: el contenido del fichero		 */
	public static void fileCreation(String fileName, byte[] content)
	{
		try
		{
			File file = new File(fileName);
			// Overwrites an existing file, and the parent directories must already exist. Failures
			// are printed, not thrown.
			FileOutputStream fileoutputstream = new FileOutputStream(file);
			fileoutputstream.write(content);
			fileoutputstream.close();
		}
		catch (Exception e){e.printStackTrace();}
	}

    /** Creo un fichero con el nombre (y path) 'fileName'.
     * @param fileName: el nombre del fichero con la extensión y el path en el nombre.
     * @param content: el contenido del fichero
     * @param useWriter: con esta opción podemos especificar que este fichero sea generado con el 'Writer' en vez de con el 'OutputStream'.
     */
    public static void fileCreation(String fileName, String content, boolean useWriter)
    {
        try
        {
        	if(useWriter)
        	{
        		File file = new File(fileName);
    			FileWriter writer = new FileWriter(file);
    			writer.write(content);
    			writer.close();
        	}
        	else
        	{
        		File file = new File(fileName);
    			FileOutputStream fileoutputstream = new FileOutputStream(file);
    			// Without the writer the String is still encoded with the platform default
    			// charset, the one FileWriter also uses, so both paths give the same bytes.
    			fileoutputstream.write(content.getBytes());
    			fileoutputstream.close();
        	}
        }
        catch (Exception e){e.printStackTrace();}
    }

	/** Crea una ruta entera (conjunto de directorios estilo xxxxxx/xxxxxxx/xxxxxx).
	 * @param directory: directorio en formato xxxx/xxxx/xxxxxx o xxxx\\xxxx
	 */
	public static void fileDirectoryCreation(String directory)
	{
    	File file = new File(directory);
		// The result of mkdirs is ignored, so an existing directory is not an error and a failure
		// goes unreported.
		file.mkdirs();
	}
    
    public static Document fileXMLLoaderThrowsException(SAXBuilder builder, String file) throws Exception
    {
        if(builder == null || file == null || file.equalsIgnoreCase(""))
            return null;
        
        Document doc = null;
        // build(String) takes a system id, and the same string is then used with java.io.File as
        // the base for "./" imports. Exceptions propagate, unlike in fileXMLLoader.
        doc = builder.build(file);
        
        //Resolvemos todos los tags 'import':
        SiteOrgDocUtils.fileXMLLoaderAndInsertInJDOM(doc.getRootElement(), file, true, true);
        
        return doc;
    }
    
	/** Acceso a un fichero XML mediante nombre de fichero en una ruta absoluta, o relativa o bien en la misma ruta que la API. Nos devuelve un objeto 'Document' (solo el objeto raiz).
	 * Desmonta todos los tags 'import' y devuelve el objeto Document listo para procesar.
	 * @param builder
	 * @param file: el fichero a leer (con una ruta.).
	 * @return Objeto 'Document' con el nodo Raiz (opcionalmente su árbol). Devuelve null si faltan parámetros o no se ha podido construir el documento.
	 */
	public static Document fileXMLLoader(SAXBuilder builder, String file)
    {
		if(builder == null || file == null || file.equalsIgnoreCase(""))
			return null;
		
		Document doc = null;
	    try
	    {
	    	// Any parse or import failure is printed and gives null.
	    	doc = builder.build(file);
	    	
	    	//Resolvemos todos los tags 'import':
	    	SiteOrgDocUtils.fileXMLLoaderAndInsertInJDOM(doc.getRootElement(), file, true, true);
		}
		catch (Exception e){e.printStackTrace(); doc = null;}
		
		return doc;
	}

	/** Acceso a un fichero XML mediante nombre de fichero en una ruta absoluta, o relativa o bien en la misma ruta que la API. Nos devuelve un objeto 'Document' (solo el objeto raiz).
	 * Desmonta todos los tags 'import' y devuelve el objeto Document listo para procesar.
	 * @param file: el fichero a leer (con una ruta..).
	 * @return Objeto 'Document' con el nodo Raiz (opcionalmente su árbol). Devuelve null si falta el fichero o no se ha podido construir el documento.
	 */
	public static Document fileXMLLoader(String file)
	{
		if(file == null || file.equalsIgnoreCase(""))
			return null;

		Document doc = null;
		SAXBuilder builder = null;
	    try
	    {
	    	//Instanciamos un nuevo SAXBuilder.
	    	builder = new SAXBuilder(false);//false en el costructor: sin validar.
	    	//Creamos un nuevo documento JDOM a partir del XML
	    	doc = builder.build(file);
	    	
	    	//Resolvemos todos los tags 'import':
	    	SiteOrgDocUtils.fileXMLLoaderAndInsertInJDOM(doc.getRootElement(), file, true, true);
		}
	    catch(Exception e){e.printStackTrace(); doc = null;}
		return doc;
	}

	/** Extrae el nombre del fichero a partir del nombre completo.
	 * @param fileName=el nombre completo del fichero.
	 * @return solo el nombre del fichero con su extensión (si la hay, e incluye el punto)
	 */
	public static String fileNameFromFileCompletePath(String fileName)
	{
	    String name = null;
	    try
		{
	        File tmpFile = new File(fileName);
	        name = tmpFile.getName();
		}
	    catch (Exception e){e.printStackTrace();}
	    return name;
	}

	/** Devuelve el nombre del fichero sin la extensión.
	 * @param fileName: el nombre con extensión.
	 * @return: el nombre del fichero sin extensión.
	 */
	public static String fileNameWithoutExtension(String fileName)
	{
		// Only the last dot counts, and the whole string is searched: "a.tar.gz" gives "a.tar",
		// ".profile" gives "" and "dir.v2/file" gives "dir".
		int dot = fileName.lastIndexOf(".");
		return (dot < 0) ? fileName : fileName.substring(0, dot);
	}

	/** Carga todos los ficheros que hay en un directorio
	 * @param file: el objeto directorio.
	 * @param extensions: las extensiones de los ficheros a cargar.  Cargo solo los ficheros con las extensiones pasadas por parámetro, si no se quieren seleccionar extensiones se pasa null.
	 * @boolean sort: si se ordenan los ficheros o no.
	 * @return Un objeto Enumeration con todos los ficheros del directorio.
	 */
	public static Enumeration filesLoaderFromADirectory(File file, String[] extensions, boolean sort)
	{
		// list() returns null when file is not a directory or cannot be read, and that null is
		// passed on to the caller.
		String [] names = file.list();
		if(names == null)
			return null;
		Vector files = new Vector();
		File fTemp = null;
		if(extensions==null || extensions.length==0)
		{
			for(int index=0;index<names.length;index++)
			{
				fTemp =  new File(file.getPath()+File.separatorChar+names[index]);
				//Me quedo solo con ficheros, no con subdirectorios:
				if(fTemp.isFile())
				{
					files.add(fTemp);
				}
			}
		}
		else
		{
			for(int index=0;index<names.length;index++)
			{
				fTemp =  new File(file.getPath()+File.separatorChar+names[index]);
				//Me quedo solo con ficheros, no con subdirectorios:
				if(fTemp.isFile())
				{
					for(int i=0;i<extensions.length;i++)
					{
						// Matching is a case-sensitive endsWith on the name. A file matching two
						// entries, such as ".xml" and "ml", is added twice.
						if(fTemp.getName().endsWith(extensions[i]))
							files.add(fTemp);
					}
				}
			}
		}
		// Sorting uses File's natural order, a pathname comparison whose case rules depend on the
		// system.
		if(sort)
			Collections.sort(files);
		return files.elements();
	}

	/** Carga todos los ficheros que hay en un directorio
	 * @param file: el objeto directorio.
	 * @param extensions: las extensiones de los ficheros a cargar.  Cargo solo los ficheros con las extensiones pasadas por parámetro, si no se quieren seleccionar extensiones se pasa null.
	 * @boolean sort: si se ordenan los ficheros o no.
	 * @boolean deleteFileExtensions: si se borran las extensiones de los ficheros al cargarse o no.
	 * @Hashtable: una tabla hash con las keys (el nombre del fichero) y con el objeto File de cada fichero, o null si no se puede listar el directorio.
	 */
	public static Hashtable filesLoaderFromADirectory2Hashtable(File file, String[] extensions, boolean sort, boolean deleteFileExtensions)
	{
		// Stays null when the directory cannot be listed.
		Hashtable files = null;
		File fTemp = null;
		String fileName = null;
		Enumeration filesEnumeration = filesLoaderFromADirectory(file, extensions, sort);
		if(filesEnumeration != null)
		{
			files = new Hashtable();
			while(filesEnumeration.hasMoreElements())
			{
				fTemp = (File) filesEnumeration.nextElement();
				if(deleteFileExtensions)
				{
					fileName = fileNameWithoutExtension(fTemp.getName());
				}
				else
				{
					fileName = fTemp.getName();
				}
				// Keys can collide. With deleteFileExtensions, "a.xml" and "a.txt" both map to
				// "a", and the later file in enumeration order wins, so 'sort' decides which one
				// is kept.
				files.put(fileName, fTemp);
			}
			return files;
		}
		else
			return files;
	}

    /** Carga todos los ficheros XML que hay en un directorio (solo un nivel).
     * @param file: el objeto directorio.
     * @param extensions: las extensiones de los ficheros a cargar.  Cargo solo los ficheros con las extensiones pasadas por parámetro, si no se quieren seleccionar extensiones se pasa null.
     * @boolean sort: si se ordenan los ficheros o no.
     * @boolean deleteFileExtensions: si se borran las extensiones de los ficheros al cargarse o no.
     * @Hashtable: una tabla hash con las keys (el nombre del fichero) y con los documentos JDOM de cada fichero.
     */
	public static Hashtable filesLoaderFromADirectory2HashtableJDOM(File file, String[] extensions, boolean sort, boolean deleteFileExtensions)
    {
        // Unlike the other loaders, this returns an empty table, never null, when the directory
        // cannot be listed.
        Hashtable files = new Hashtable();
        File fTemp = null;
        String fileName = null;
        SAXBuilder builder = null;
        Document doc = null;
        Enumeration filesEnumeration = filesLoaderFromADirectory(file, extensions, sort);
        if(filesEnumeration != null)
        {
            files = new Hashtable();
            while(filesEnumeration.hasMoreElements())
            {
                fTemp = (File) filesEnumeration.nextElement();
                if(deleteFileExtensions)
                {
                    fileName = fileNameWithoutExtension(fTemp.getName());
                }
                else
                {
                    fileName = fTemp.getName();
                }
                
                try
                {
                    //Instanciamos un nuevo SAXBuilder.
                    builder = new SAXBuilder(false);//false en el costructor: sin validar.
                    //Creamos un nuevo documento JDOM a partir del XML
                    doc = builder.build(fTemp);
                    
                    //Resolvemos todos los tags 'import':
                    SiteOrgDocUtils.fileXMLLoaderAndInsertInJDOM(doc.getRootElement(), fTemp.getAbsolutePath(), true, true);
                    
                    //Insertamos el documento en la lista (un fichero erroneo no se incluye):
                    files.put(fileName, doc);
                }
                catch(Exception e){e.printStackTrace();}
            }
            return files;
        }
        else
            return files;
    }

	/** Carga todos los ficheros que hay en un directorio
	 * @param file: el objeto directorio.
	 * @param extensions: las extensiones de los ficheros a cargar.  Cargo solo los ficheros con las extensiones pasadas por parámetro, si no se quieren seleccionar extensiones se pasa null.
	 * @boolean sort: si se ordenan los ficheros o no.
	 * @boolean deleteFileExtensions: si se borran las extensiones de los ficheros al cargarse o no.
	 * @Hashtable: una tabla hash con las keys (el nombre del fichero) y con los contenidos del fichero (en Strings)
	 */
	public static Hashtable filesLoaderFromADirectory2HashtableString(File file, String[] extensions, boolean sort, boolean deleteFileExtensions)
	{
		Hashtable files = null;
		File fTemp = null;
		String fileString = null;
		String fileName = null;
		Enumeration filesEnumeration = filesLoaderFromADirectory(file, extensions, sort);
		if(filesEnumeration != null)
		{
			files = new Hashtable();
			while(filesEnumeration.hasMoreElements())
			{
				fTemp = (File) filesEnumeration.nextElement();
				if (fTemp != null)
				{
					// Contents go through file2String, so each value starts with "\r\n" and an
					// unreadable file gives "".
					fileString = file2String(fTemp);
				}
				else
				{
					fileString = "Fichero nulo, ha habido un error en 'filesLoaderFromADirectory2HashtableString'.";
				}
				if(deleteFileExtensions)
				{
					fileName = fileNameWithoutExtension(fTemp.getName());
				}
				else
				{
					fileName = fTemp.getName();
				}
				files.put(fileName, fileString);
			}
			return files;
		}
		else
			return files;
	}

	/** Se encarga de escribir para cada pagina el XML con nombre correcto en el directorio de forma específica.
	 * Esta función no incluye la generación de ficheros html.
	 * @param docToWrite: el documento a escribir en fichero XML
	 * @param outputDirectory: el directorio donde escribir el fichero.
	 * @param nombreFichero: el nombre con el cual se ha de guardar el fichero.
	 * @param XMLencoding: el encoding de escritura del fichero.  Si no introducimos nada 'UTF-8' se da por supuesto.
	 */
	public static void fileDocWriterToDirectory(Document docToWrite, String outputDirectory, String nombreFichero, String XMLencoding, char dirSeparator)
	{
		// A null encoding falls back to UTF-8.
		if(XMLencoding == null)
			XMLencoding = "UTF-8";
		// Precondition: outputDirectory is not empty. A trailing '/' or '\' is kept; otherwise
		// dirSeparator is appended.
		outputDirectory = putTheDirectoryBar(outputDirectory, dirSeparator);
	    XMLOutputter out = viewsGetXMLOutputter(true, "    ", true, XMLencoding);
	    // The bytes are encoded with the same charset the outputter declares in the XML header, so
	    // header and content agree.
	    fileCreation(outputDirectory + nombreFichero, out.outputString(docToWrite).getBytes(Charset.forName(XMLencoding)));
	}

    /** Se encarga de escribir para cada pagina el XML con nombre correcto en el directorio de forma específica.
     * Esta función no incluye la generación de ficheros html.
     * @param docToWrite: el documento a escribir en fichero XML
     * @param outputDirectory: el directorio donde escribir el fichero.
     * @param nombreFichero: el nombre con el cual se ha de guardar el fichero.
     * @param XMLencoding: el encoding de escritura del fichero.  Si no introducimos nada 'UTF-8' se da por supuesto.
     * @param dirSeparator: por si el último caracter del directorio no acaba con '/' o bien con '\'
     * @param timestampAtRoot: si añadimos al nodo raiz un atributo timestamp (un String concreto generado por esta función).
     */
    public static void fileDocWriterToDirectory(Document docToWrite, String outputDirectory, String nombreFichero, String XMLencoding, char dirSeparator, boolean timestampAtRoot)
    {
    	if(timestampAtRoot)
    	{
    		// Writes into the caller's document, replacing any existing timestamp attribute on the
    		// root.
    		docToWrite.getRootElement().setAttribute("timestamp", getTimeStamp());
    	}
    	
    	fileDocWriterToDirectory(docToWrite, outputDirectory, nombreFichero, XMLencoding, dirSeparator);
    }

    /** Carga todos los ficheros que hay en un directorio.
     * Se puede cargar señalando un directorio y todos o bien escogiendo una lista de extensiones.
     * Se pueden añadir todos los ficheros a mayores a un vector incluso si ya estaba lleno.
     * 
     * @param file: el objeto directorio.
     * @param files: el vector donde añadir todos los ficheros.  En caso de tenerlo vacío lo creamos como new Vector() previo a esta llamada.
     * @param includeSubdirectory: si se añaden también los ficheros de sus subdirectorios de forma recursiva. CUIDADO no se evita entrar en bucle u otros problemas como OutOfMemoryError.
     * @param sortFiles: el vector files se ordena al final
     * @param fileExtensions: las extensiones de los ficheros a cargar.  Cargo solo los ficheros con las extensiones pasadas por parámetro, si no se quieren seleccionar extensiones se pasa null.  .java es una extensión típica.
     */
    public static void filesLoaderFromADirectoryAdvanced(File file, Vector files, boolean includeSubdirectory, boolean sortFiles, String[] fileExtensions)
    {
        String [] names = null;
        names = file.list();
        if(names == null)
            return;
        File fTemp = null;
        for(int index=0;index<names.length;index++)
        {
            // files must be non-null; entries are appended to whatever it already holds.
            fTemp =  new File(file.getPath()+File.separatorChar+names[index]);
            //Me quedo solo con ficheros, no con subdirectorios:
            if(fTemp.isFile())
            {
                //Seleccionamos por extensiones:
                if(fileExtensions != null)
                {
                    String fileExtension = null;
                    for(int i=0;i<fileExtensions.length;i++)
                    {
                        fileExtension = fileExtensions[i];
                        // Same case-sensitive endsWith as filesLoaderFromADirectory, so a name
                        // matching several extensions is added once per match.
                        if(names[index].endsWith(fileExtension))
                            files.add(fTemp);
                    }
                }
                else
                {
                    files.add(fTemp);
                }
            }
            else if(includeSubdirectory)
            {
                //Autollamada recursiva - caminando por subdirectorios:
                filesLoaderFromADirectoryAdvanced(fTemp, files, includeSubdirectory, sortFiles, fileExtensions);
            }
        }
        // Sorting runs at the end of every recursive call, so with includeSubdirectory the shared
        // vector is sorted several times. The last sort, at the top call, covers everything.
        if(sortFiles)
            Collections.sort(files);
    }

	/** Elimina el 'token' de la cadena 'source'.
	 * @param source: le cadena origen de donde se sacará la información
	 * @param token: la cadena-token que se buscará en 'source'
	 * @param multipleOccurrence: si solamente nos quitamos la primera ocurrencia del token y las demás las dejamos, o bien todas.
	 * @return La cadena con correspondientes cambios ya aplicados.
	 */
	public static String fillDelSpace(String source, String token, boolean multipleOccurrence)
	{
		// Deletes every occurrence when multipleOccurrence is true, otherwise only the first. An
		// empty token makes fillSpaceInString return null.
		return fillSpaceInString(source, token, "", true, multipleOccurrence);
	}

	/** Elimina todos los eventuales 'espacios' que pueda haber entre la cadena 'start' y la cadena 'end'.
	 *  En los casos que sea necesario también podemos borrar los campos 'start' y 'end' además de borrar los espacios.
	 * @param source: le cadena origen de donde se sacará la información
	 * @param startToken: la cadena que marcará el inicio del espacio en 'source'
	 * @param endToken: la cadena que marcará el final del espacio en 'source'
	 * @param delContent: si se borra o no el contenido buscado entre 'start' y 'end'
	 * @param delTokens: si se borran o no los tokens de inicio y de final
	 * @return La cadena con correspondientes cambios ya aplicados.
	 */
	public static String fillingDelSpace(String source, String startToken, String endToken, boolean delContent, boolean delTokens)
	{
		// delContent is inverted into 'append', because keeping the content means copying it back
		// in.
		return fillingSpaceInString(source, startToken, endToken, "", !delContent, delTokens);
	}

	/** Elimina todos los eventuales 'espacios' que pueda haber entre la cadena 'start' y la cadena 'end' e inserta la cadena 'value' en dicho espacio
	 * generado.<br>En los casos que sea necesario también podemos borrar los campos 'start' y 'end' además de borrar los espacios.  Todo dentro de la cadena 'source'
	 * @param source: le cadena origen de donde se sacará la información
	 * @param startToken: la cadena indicadora para empezar a saltar en 'source'
	 * @param endToken: la cadena indicadora para terminar de saltar en 'source'
	 * @param textToInsert: la cadena a insertar en source en medio del espacio.
	 * @param append: cuando saltamos si jugamos en 'modo append' a partir de source nos quedamos con todo (append==true), nos quedamos sin nada (append==false).
	 * @param delTokens: si se borran o no los tokens de inicio y de final
	 * @return La cadena con correspondientes cambios ya aplicados.
	 */
	public static String fillingSpaceInString(String source, String startToken, String endToken, String textToInsert, boolean append, boolean delTokens)
	{
		String output = "";
		int startTokenBegin = source.indexOf(startToken);
		// The end token is searched only after the start token, so "]a[b]" with "[" and "]" uses
		// the second "]".
		int endTokenBegin = source.indexOf(endToken, startTokenBegin + startToken.length());
		if(startTokenBegin < 0 || endTokenBegin < 0)
		{
			output = source;
		}
		else
		{
			int startTokenLength = startToken.length();
			int startTokenEnd = startTokenBegin + startTokenLength;
			int endTokenLength = endToken.length();
			int endTokenEnd = endTokenBegin + endTokenLength;
			String beforeText;
			String afterText;
			if(delTokens)
			{
				beforeText = source.substring(0,startTokenBegin);
				afterText = source.substring(endTokenEnd);
			}
			else
			{
				beforeText = source.substring(0,startTokenEnd);
				afterText = source.substring(endTokenBegin);
			}
            String interText;
            if(append)
            	interText = source.substring(startTokenEnd,endTokenBegin);
            else
            	interText="";
			// textToInsert goes after the kept content and before the end token. Only the first
			// pair is handled. Example for "a[b]c" with "[", "]" and "X": append true and
			// delTokens false give "a[bX]c"; append false and delTokens true give "aXc".
			output = beforeText  + interText + textToInsert + afterText;
		}
		return output;
    }

	/** Inserta la cadena 'textToInsert' en la primera aparición de la cadena 'token' en la cadena 'source'.
	 * En los casos que sea necesario también podemos borrar el campo 'token'.
	 * En caso de no encontrar el 'token' dentro de la cadena 'source' se devuelve 'source'.
	 * @param source: le cadena origen de donde se sacará la información
	 * @param token: la cadena token de referencia para el proceso
	 * @param textToInsert: la cadena a insertar en source en medio del espacio. Si esta cadena contiene el mismo token, no tiene sentido, nos da null
	 * @param delToken: si se borran o no el token
	 * @return La cadena con correspondientes cambios ya aplicados.  En el caso que no se haya encontrado el token se devuelve el mismo source.
	 */
	public static String fillSpaceInString(String source, String token, String textToInsert, boolean delToken, boolean multipleOccurrence)
	{
		String output = "";
		// With an empty token this test is always true, and null is returned.
		if(textToInsert.indexOf(token) >= 0) //Para evitar problemas de recursividad infinita en el caso multipleOccurrence == true.
			return null;
		int tokenBegin = source.indexOf(token);
		if(tokenBegin < 0)
		{
			output = source;
		}
		else
		{
			int tokenLength = token.length();
			int tokenEnd = tokenBegin + tokenLength;
			String beforeText = source.substring(0,tokenBegin);
			String afterText = source.substring(tokenEnd);
			String putToken = null;
			if(delToken)
				putToken = "";
			else
				putToken = token;
			// The text goes before the token. Example for "a,b,c" with token "," and text ";":
			// delToken true with multipleOccurrence true gives "a;b;c". delToken false gives
			// "a;,b,c", because repetition needs delToken.
			output = beforeText + textToInsert + putToken + afterText;
			if(delToken && multipleOccurrence)
			{				
				// Each further occurrence adds one recursion level, so very many occurrences mean
				// a deep stack.
				if(output.indexOf(token) >= 0)
					output = fillSpaceInString(output, token, textToInsert, true, true);
			}
		}
		return output;
	}

	/** Encuentra y devuelve el texto comprendido entre la cadena 'start' y la cadena 'end'
	 * en la string 'source' pasada por parámetro.
	 * @param source: le cadena origen de donde se sacará la información
	 * @param startToken: la cadena indicadora para empezar a saltar en 'source'
	 * @param endToken: la cadena indicadora para terminar de saltar en 'source'
	 * @return la subcadena encontrada entre token 'start' y token 'end'
	 */
	public static String findTextBetweenTokens(String source, String startToken, String endToken)
	{
		String interText = null;
		int startTokenBegin = source.indexOf(startToken);
		int endTokenBegin = source.indexOf(endToken, startTokenBegin + startToken.length());
		if(startTokenBegin < 0 || endTokenBegin < 0)
		{
			// "" is returned when either token is missing. "x<a>y</a>" with "<a>" and "</a>" gives
			// "y".
			interText = "";
		}
		else
		{
			int startTokenLength = startToken.length();
			int startTokenEnd = startTokenBegin + startTokenLength;
            interText = source.substring(startTokenEnd,endTokenBegin);
		}
		return interText;
    }

	/** Devuelve una cadena con la cadena que nos indica el momento.  Algo como "_2005-03-08_08.59.52"
	 * @return
	 */
	public static String getTimeStamp()
	{
		String TIME_STAMP = "";
		Date date = new Date();
		// Uses the default time zone. The underscores, hyphens and dots are quoted so they print
		// literally.
		DateFormat formatter = new SimpleDateFormat("'_'yyyy'-'MM'-'dd'_'HH'.'mm'.'ss");
		TIME_STAMP = formatter.format(date);
		return TIME_STAMP;
	}

	/** Busca todos los tags de caption.
	 * No entra en los nodos 'examples'.
	 * Se buscan todos los tags:<br>
	 * - dentro de la definicion site<br>
	 * - utilizando la recursividad.<br>
	 * @param e: el elemento a partir del cual se busca (no se modifica).
	 * @param v: vector con los nodos caption (en formato de Elemento de JDOM).<br>
	 */
	public static void recursiveCaptionCollector(Element e, Vector v)
	{
        // The 'examples' subtree is skipped, also when e itself is named 'examples'.
        if(e.getName().equalsIgnoreCase("examples"))
            return;

		List l = e.getChildren();
		Iterator it = l.iterator();
		while(it.hasNext())
		{
			recursiveCaptionCollector((Element)it.next(), v);
		}

		// Post-order: descendants are added before the element itself.
		if(utilIsCaptionElement(e))
			v.add(e);
	}

	/** Limpia todo lo que no aplica en un XML de site de OWMenus.
	 * @param e: este elemento nos lo cargamos de rodear (modificio el elemento 'e')
	 */
	public static void recursiveCleaner(Element e)
	{
		Vector elementsToDetach = new Vector();
		// Nodes are collected first and detached afterwards, because detaching during the walk
		// would change the live child lists being iterated.
		recursiveCleaner(e, elementsToDetach);
		Iterator iter = elementsToDetach.iterator();
		while(iter.hasNext())
			((Element)iter.next()).detach();
	}

	/** Limpia todo lo que no aplica en un XML de site de OWMenus.
	 * @param e: este elemento nos lo cargamos de rodear (modificio el elemento 'e')
	 * @param v: vector con la lista de nodos (en formato de Elemento de JDOM)
	 */
	private static void recursiveCleaner(Element e, Vector v)
	{
		List l = e.getChildren();
		Iterator it = l.iterator();
		while(it.hasNext())
		{
			recursiveCleaner((Element)it.next(), v);
		}

		// A cleanable element nested inside another cleanable one is collected too. It is detached
		// first, and then the outer one is removed with its remaining content.
		if(utilIsCleanableElement(e))
			v.add(e);
	}

	/** Limpia todo lo que no hace falta en un documento de 'site.xml' configurado.
	 * @param e: este elemento nos lo cargamos de rodear (modificio el elemento 'e')
	 */
	public static void recursiveCleaner_configuredSite(Element e)
	{
		Vector elementsToDetach = new Vector();
		// Collection comes before detaching for the same reason as recursiveCleaner.
		recursiveCleaner_configuredSite(e, elementsToDetach);
		Iterator iter = elementsToDetach.iterator();
		while(iter.hasNext())
			((Element)iter.next()).detach();
	}

	/** Limpia todo lo que no hace falta en un documento de 'site.xml' configurado.
	 * @param e: este elemento nos lo cargamos de rodear (modificio el elemento 'e')
	 * @param v: vector con la lista de nodos (en formato de Elemento de JDOM)
	 */
	private static void recursiveCleaner_configuredSite(Element e, Vector v)
	{
		List l = e.getChildren();
		Iterator it = l.iterator();
		while(it.hasNext())
		{
			recursiveCleaner_configuredSite((Element)it.next(), v);
		}

		if(utilIsCleanableElement_configuredSite(e))
			v.add(e);
	}

	/** Función recursiva para averiguar si el grupo, o alguno de los grupos de los que depende
	 * con el tag 'dependence' pasado como parámetro, contiene el tag 'targetTag'.  Eso se averigua de forma recursiva.
	 * @param site: el tag 'site' raiz de las variables de entorno
	 * @param originGroup: el tag 'group' desde el cual arranca el algoritmo.
	 * @param dependenceTag: el nombre del tag para ir buscando su atributo 'targetTag' o bien para ir recurrente hacia los hijos
	 *                       a través de otros Elementos 'dependence'
	 * @param targetTag: el nombre del tag o subtag
	 * @return true si se ha encontrado el 'targetTag'.
	 */
	public static boolean recursiveGroupDependenceSolver(Element site, Element originGroup, String dependenceTag, String targetTag)
	{
		boolean found = false;

		String sectorName = null;

		// A group counts when it has the target tag directly. Otherwise each dependence is
		// followed, its group found by the "name" and "sector" attributes, with other sectors
		// searched too.
		if(originGroup.getChildren(targetTag).size() != 0) //Es activo
		{
			found = true;
		}
	    else
	    {
	        List dependenceTags = originGroup.getChildren(dependenceTag);
	        Iterator itDependenceTags = dependenceTags.iterator();
	        Element depTag = null;
	        Element group = null;
	        while(itDependenceTags.hasNext() && !found)
	        {
	            depTag = (Element)itDependenceTags.next();
	            sectorName = depTag.getAttributeValue("sector");
	            group = utilGetGroup(site, depTag.getAttributeValue("name"), sectorName, true);
	            // Only a dependence on the group itself is skipped, by name. The search stops at
	            // the first dependence that leads to the target.
	            if(!originGroup.getAttributeValue("name").equalsIgnoreCase(group.getAttributeValue("name")))
	            {
	                //Recursividad doble, tengo que ir a ver uno por uno
	                found = recursiveGroupDependenceSolver(site, group, dependenceTag, targetTag);
	            }
	        }
	    }
		return found;
	}

	/** Busca recursivamente el parámetro specificado como 'name' por el parámetro.
	 * No entra en los nodos 'examples'.
	 * @param e: el Elemento desde el cual se busca.  El Elemento no vá a ser modificado en esta función.
	 * @param name: el nombre del parámetro
	 * @return Primer Elemento parameter encontrado con el nombre con este name ó null si no se ha encontrado.
	 */
    public static Element recursiveParameterSearch(Element e, String name)
	{
    	Element item = null;

    	// Depth first in document order, and the first match wins. Names are compared ignoring
    	// case, and 'examples' subtrees are skipped.
    	if(e.getName().equalsIgnoreCase("examples"))
            return item;

    	if(e.getName().equalsIgnoreCase("parameter") && e.getAttributeValue("name") != null && e.getAttributeValue("name").equalsIgnoreCase(name))
    	{
    		item = e;
    	}
    	else
    	{
        	List elements = e.getChildren();
    		Iterator itElements = elements.iterator();
    		boolean found = false;
    		Element one = null;
    		while(itElements.hasNext() && !found)
    		{
    			one = recursiveParameterSearch((Element)itElements.next(), name);
    			if(one != null)
    				found = true;
    		}
    		if(found)
    			item = one;
    	}
    	return item;
    }

	/** Busca recursivamente el Elemento dominado 'tagName'.  Si lo encuentra devolvemos su valor.
	 * No entra en los nodos 'examples'.
	 * @param e: el Elemento desde el cual se busca.  El Elemento no vá a ser modificado en esta función.
	 * @param tagName: el nombre del tag
	 * @return Primer Elemento encontrado con este 'tag' ó null si no se ha encontrado.
	 */
	public static Element recursiveTagSearch(Element e, String tagName)
	{
		Element item = null;

		if(e.getName().equalsIgnoreCase("examples"))
			return item;

		if(e.getName().equalsIgnoreCase(tagName))
		{
			item = e;
		}
		else
		{
			List elements = e.getChildren();
			Iterator itElements = elements.iterator();
			boolean found = false;
			Element one = null;
			while(itElements.hasNext() && !found)
			{
				one = recursiveTagSearch((Element)itElements.next(), tagName);
				if(one != null)
					found = true;
			}
			if(found)
				item = one;
		}
		return item;
	}

	/** Busca recursivamente que tengan el nombre 'tagName' y con un atributo 'attName'
	 * que a su vez tenga el valor 'attValue',  si lo encuentra, te devuelve el tag completo
	 * (Elemento de JDOM)
	 * @param e: el Elemento desde el cual se busca.  El Elemento no vá a ser modificado en esta función.
	 * @param tagName: el nombre del tag a buscar
	 * @return El primer Elemento que coincide.  Si no hay ninguno se devuelve null.
	 */
	public static Element recursiveTagSearch(Element e, String tagName, String attName, String attValue)
	{
		// Unlike the two-argument search, this one also looks inside 'examples'. Tag name and
		// value are compared ignoring case.
		Element item = null;
		
		String eTagName = e.getName();
		Attribute eAtt = e.getAttribute(attName);
		String eAttValue = e.getAttributeValue(attName);

		if(eTagName.equalsIgnoreCase(tagName) && eAtt != null && eAttValue.equalsIgnoreCase(attValue))
		{
			item = e;
		}
		else
		{
			List elements = e.getChildren();
			Iterator itElements = elements.iterator();
			boolean found = false;
			Element one = null;
			while(itElements.hasNext() && !found)
			{
				one = recursiveTagSearch((Element)itElements.next(), tagName, attName, attValue);
				if(one != null)
					found = true;
			}
			if(found)
				item = one;
		}
		return item;
	}

    /** Busca recursivamente que tengan el nombre 'tagName' y con un atributo 'attName'
     * que a su vez tenga exactamente el valor 'attExactValue',  si lo encuentra, te devuelve el tag completo
     * (Elemento de JDOM)
     * @param e: el Elemento desde el cual se busca.  El Elemento no vá a ser modificado en esta función.
     * @param tagName: el nombre del tag a buscar
     * @return El primer Elemento que coincide.  Si no hay ninguno se devuelve null.
     */
    public static Element recursiveTagSearchExactValue(Element e, String tagName, String attName, String attExactValue)
    {
        Element item = null;
        
        String eTagName = e.getName();
        Attribute eAtt = e.getAttribute(attName);
        String eAttValue = e.getAttributeValue(attName);

        // The value must match exactly, case included. The tag name still ignores case, and
        // 'examples' is searched too.
        if(eTagName.equalsIgnoreCase(tagName) && eAtt != null && eAttValue.equals(attExactValue))
        {
            item = e;
        }
        else
        {
            List elements = e.getChildren();
            Iterator itElements = elements.iterator();
            boolean found = false;
            Element one = null;
            while(itElements.hasNext() && !found)
            {
                one = recursiveTagSearchExactValue((Element)itElements.next(), tagName, attName, attExactValue);
                if(one != null)
                    found = true;
            }
            if(found)
                item = one;
        }
        return item;
    }

	/** Devuelve si la acción pasada por parámetro está viva o no.<br>
	 * @param site: el nodo 'site' del Document inbternamente contenedor de la información.
	 * @param actionInput: el elemento con los atributos 'action' y 'command'
	 * @return Si action coincide y está viva o no.
	 */
	private static boolean utilActionIsAlive(Element site, Element actionInput)
	{
		boolean found = false;
		
		String actionName = actionInput.getAttributeValue("action");//Coincidira con el <name> de siteOrg
		String actionCommand = actionInput.getAttributeValue("command");
		
	    Element action = null;
	    
	    Iterator itGrupos;
	    Element grupo = null;

	    Iterator itSectores;
	    Element sector = null;
	    List grupos = null;
	    // Precondition: site has a 'layout' child, every group has a 'command' attribute and every
	    // action has a 'name' child, or the lookups below fail.
	    List sectores = site.getChild("layout").getChildren("sector");
	    List actions = null;
	    
	    
	    itSectores = sectores.iterator();
	    while(itSectores.hasNext() && !found)
	    {
	        sector = (Element)itSectores.next();
	        grupos = sector.getChildren("group");
	        itGrupos = grupos.iterator();
	        while(itGrupos.hasNext() && !found)
	        {
	            grupo = (Element)itGrupos.next();
	            
	            //Nos quitamos todo lo que no sea el comando a buscar:
	            if(grupo.getAttributeValue("command").equalsIgnoreCase(actionCommand))
	            {                    
	                //Buscamos la acción a ver si coincide:
	                actions = grupo.getChildren("action");
	                Iterator itActions = actions.iterator();
	                while(itActions.hasNext() && !found)
	                {
	                    action = (Element)itActions.next();
	                    if(action.getChild("name").getTextTrim().equalsIgnoreCase(actionName))
	                    {
                            found = true;
	                    }
	                }
	            }
	        }
	    }
		return found;
	}

	/** Devuelve si la acción pasada por parámetro está viva o no.<br>
	 * Se puede especificar también un sector recomendado para hacer la búsqueda. Cuando se específica un sector,
	 * se lleva a cabo aquella búsqueda que nos confirma si la acción existe dentro del sector suministrado.
	 * En caso que no la encontremos y el vector 'sectorName' tenga valor, entonces podemos también habilitar un 'considerOtherSectors', lo que hacemos es
	 * hacer una segunda búsqueda que coge aquella acción que exista en cualquier sector (primera que encontremos).
	 * @param site: el nodo 'site' del Document inbternamente contenedor de la información.
	 * @param actionInput: el elemento con los atributos 'action' y 'command'
	 * @param sectorName: el nombre del sector en el cual se supone que hemos de buscar la acción
	 * @param considerOtherSectors: si existe el 'sectorName' (al menos), buscamos también si la acción existe o no en otros sectores.
	 * @return Si action coincide y está viva o no.
	 */
	public static boolean utilActionIsAlive(Element site, Element actionInput, String sectorName, boolean considerOtherSectors)
	{
		if(sectorName==null || sectorName.equalsIgnoreCase(""))
		{
			// A null or empty sectorName searches every sector in document order.
			return utilActionIsAlive(site, actionInput);
		}
		else
		{
			boolean found = false;
			
			String actionName = actionInput.getAttributeValue("action");//Coincidira con el <name> de siteOrg
			String actionCommand = actionInput.getAttributeValue("command");
			
		    Element action = null;
		    
		    Iterator itGrupos;
		    Element grupo = null;
	
		    Iterator itSectores;
		    Element sector = null;
		    List grupos = null;
		    List sectores = null;
	    
		    // The recommended sector is searched first. Other sectors are tried only with
		    // considerOtherSectors, and the recommended one is skipped by identity, not by name. A
		    // sectorName that matches no sector finds nothing unless considerOtherSectors is set.
		    Element recommendedSector = utilGetSector(site, sectorName);
		    //Buscamos primero en el sector recomendado, por el nombre de la acción y por el comando del grupo.
		    List actions = null;

		    if(recommendedSector != null)
		    {
		        grupos = recommendedSector.getChildren("group");
			    itGrupos = grupos.iterator();
			    while(itGrupos.hasNext() && !found)
			    {
			        grupo = (Element)itGrupos.next();
			        
			        //Nos quitamos todo lo que no sea el comando a buscar:
			        if(grupo.getAttributeValue("command").equalsIgnoreCase(actionCommand))
			        {                    
			            //Buscamos la acción a ver si coincide:
			            actions = grupo.getChildren("action");
			            Iterator itActions = actions.iterator();
			            while(itActions.hasNext() && !found)
			            {
			                action = (Element)itActions.next();
			                if(action.getChild("name").getTextTrim().equalsIgnoreCase(actionName))
			                {
			                    found = true;
			                }
			            }
			        }
			    }
		    }
		    
		    if(!found && considerOtherSectors)
		    {
		        sectores = site.getChild("layout").getChildren("sector");
		        itSectores = sectores.iterator();
			    while(itSectores.hasNext() && !found)
			    {
			        sector = (Element)itSectores.next();
			        if(sector != recommendedSector)
			        {
				        grupos = sector.getChildren("group");
				        itGrupos = grupos.iterator();
				        while(itGrupos.hasNext() && !found)
				        {
				            grupo = (Element)itGrupos.next();
				            
				            if(grupo.getAttributeValue("command").equalsIgnoreCase(actionCommand))
				            {                    
				                //Buscamos la acción a ver si coincide:
				                actions = grupo.getChildren("action");
				                Iterator itActions = actions.iterator();
				                while(itActions.hasNext() && !found)
				                {
				                    action = (Element)itActions.next();
				                    if(action.getChild("name").getTextTrim().equalsIgnoreCase(actionName))
				                    {
		                            found = true;
				                    }
				                }
				            }
				        }
			        }
			    }
		    }
			return found;
		}
	}

	/** Dice si la acción pasada esta contenida en la tabla de acciones.
	 * La comparación es <b>por comando y label</b>.
	 * @param actions: una lista de acciones, la Hashtable del groupAction
	 * @param zonAction: el elemento con los atributos 'command' y 'action'
	 * @param token: caracter separador de campos que incluimos en el KEY.
	 * @return
	 */
	public static boolean utilActionIsContainedIn(Hashtable actions, Element zonAction, char token)
	{
		// The key is command, token, action: command "user", token ':' and action "login" give
		// "user:login". The lookup is case-sensitive.
		String key = zonAction.getAttributeValue("command") + token + zonAction.getAttributeValue("action");
		return actions.containsKey(key);
	}

	/**
	 * Dice si la acción pasada esta contenida en la tabla de zonactions.
	 * La clave incluye el grupo, la acción padre, el nombre de la zona, el comando y la acción.
	 * @param zonactions: una lista de zonactions
	 * @param zonAction: el nodo zonaction
	 * @param parentGroup: el grupo del 'formulario'
	 * @param parentAction: la acción en la que se encuentra la zona (submit element)
	 * @param token: caracter separador de campos que incluimos en el KEY.
	 * @return
	 */
	public static boolean utilActionIsContainedIn(Hashtable zonactions, Element zonAction, Element parentGroup, Element parentAction, char token)
	{
        String zoneName = zonAction.getParentElement().getAttributeValue("name");

		if(zoneName != null && !zoneName.equalsIgnoreCase(""))
		{
			// Example with token '|': group "g", parent action "a", zone "z", command "c" and
			// action "x" give "g|a|z|c|x".
			String key =	parentGroup.getAttributeValue("name") + token +
							parentAction.getChild("name").getTextTrim() + token + 
							zoneName + token + 
							zonAction.getAttributeValue("command") + token + 
							zonAction.getAttributeValue("action");
			return zonactions.containsKey(key);
		}
		else
		{
			log.error("ERROR - zoneName nula en utilActionIsContainedIn()");
			return false;
		}
	}

	/** Dice si la acción pasada esta contenida en la tabla de acciones.
	 * La comparación es <b>por nombre de grupo y nombre de acción</b>.
	 * @param actions: una lista de acciones, la Hashtable del groupAction
	 * @param group: grupo padre de la acción
	 * @param action: el elemento action
	 * @return
	 */
	public static boolean utilActionIsContainedIn(Hashtable actions, Element group, Element action)
	{
		// The separator is always ':' here, whatever token the other overloads use.
		String key = group.getAttributeValue("name") + ":" + action.getChild("name").getTextTrim();
		return actions.containsKey(key);
	}

	/** Agrego información relevante desde action a su 'clon' en zones.
	 * @param action: la acción que se busca, con toda su información
	 * @param zonaction: la zonaction donde agregaremos toda la info relevante que viene desde la acción
	 */
	public static void utilAddActionInfoInZonactionTag(Element action, Element zonaction)
	{
		List children = action.getChildren();
		Iterator itChildren = children.iterator();
		Element child = null;
		Element childClonado = null;
		while(itChildren.hasNext())
		{
			child = (Element)itChildren.next();
			if(utilIsUsefulActionInfo(child))
			{
				// The clone has no parent, so detach does nothing and it is added as a fresh node.
				// Repeated calls add the same children again.
				childClonado = (Element)child.clone();
				childClonado.detach();
				zonaction.addContent(childClonado);
			}
		}
		
		String[] atList = {"type", "obj", "con"};
		Attribute aT = null;
		String atName = null;
		for(int i=0;i<atList.length;i++)
		{
			atName = atList[i];
			aT = action.getAttribute(atName);
			// Only non-empty type, obj and con are copied, and they replace values already on the
			// zonaction.
			if(aT != null && aT.getValue() != null && !aT.getValue().equalsIgnoreCase(""))
			{
				zonaction.setAttribute(atName, aT.getValue());
			}
		}
	}

	public static void utilAddBigXMLComment(Element e, String message, int margin)
	{
        // Example: "hi" with margin 2 gives the line "******" and the message "  HI  ", both six
        // wide. Each margin step adds one character on each side of both.
        if(margin < 0)
            margin = 0;
		String caracter = "*";
		String line = "";
		message = message.toUpperCase();
		int messageLength = message.length();
		for (int i = 0; i < messageLength; i++)
		{
			line += caracter;
		}
		for(int i=0; i<margin; i++)
		{
			message = " " + message + " ";
			line = caracter + line + caracter;
		}
		e.addContent(new Comment(line));
		e.addContent(new Comment(message));
		e.addContent(new Comment(line));
	}

	/** Agrega el sector y el grupo al cual pertenece la acción de la zonaction.
	 * @param site: el nodo 'site' donde buscar la acción.
	 * @param actionInfo: la hastable temporal que se usa para la búsqueda.
	 * @param zonaction: la zonaction donde colocar todos los datos relevantes.
	 */
	public static void utilAddSectorAndGroupAttributesInThisZonaction(Element site, Hashtable actionInfo, Element zonaction, boolean addActionInActionTagInZone)
	{
		// Cleared first so entries from a previous call cannot be read as a result. When the
		// action is not found, the zonaction is left unchanged.
		actionInfo.clear();
		String actionName = zonaction.getAttributeValue("action");
		String actionCommand = zonaction.getAttributeValue("command");
		Element action = null;
		
		// Searches every sector with no group name, matching groups by command.
		if(utilGetInfoForThisAction(site, actionName, actionCommand, actionInfo, null, true))
		{
			Element grupo = (Element)actionInfo.get("groupElement");
			String nombreDelGrupo = grupo.getAttributeValue("name");
			String nombreDelSector = grupo.getParentElement().getAttributeValue("name");
			zonaction.setAttribute("group", nombreDelGrupo);
			zonaction.setAttribute("sector", nombreDelSector);
			//Añadimos la información de la acción:
			if(addActionInActionTagInZone)
			{
				action = (Element)actionInfo.get("actionElement");
				utilAddActionInfoInZonactionTag(action, zonaction);
			}
		}
	}

	/** Añade el atributo sector dentro del tag 'dependence' a partir de su grupo.
	 * @param site: la raiz del documento.
	 * @param dependence: el tag dependence a actualizar fruto de la búsqueda.
	 **/
	public static void utilAddSectorAttributeInDependeceTag(Element site, Element dependence)
	{
		String nombreDelGrupo = dependence.getAttributeValue("group");
		// The group is looked up in all sectors, since no sector is given. Its sector is the
		// group's parent element.
		String nombreDelSector = utilGetGroup(site, nombreDelGrupo, null, true).getParentElement().getAttributeValue("name");
		dependence.setAttribute("sector", nombreDelSector);
	}

	/** Añade un tag genérico cualquiera.
	 * Si se habilita onlyone, solamente lo añade si no está ya añadida.
	 * En este caso considera los dos atributos..para comprobar que son iguales.
	 * @param parent: el tag padre
	 * @param name: el nombre del tag a añadir.
	 * @param attName1: el primer atributo (null si no ha de tratarse de un caso genérico {si es as, pues no lo agregamos}).
	 * @param attValue1: como attName1 para el valor del atributo
	 * @param attName2: el segundo atributo (null si no ha de tratarse de un caso genérico {si es as, pues no lo agregamos}).
	 * @param attValue2: como attName1 para el valor del atributo
	 * @param onlyone: true = solamente lo añade una vez, false = lo añade cuantas veces se le haga la llamada.
	 */
	public static Element utilAddTagElement(Element parent, String name, String attName1, String attValue1, String attName2, String attValue2, boolean onlyone)
	{
		// If either attribute pair lacks a name or a value, the call falls back to the
		// one-attribute version with the other pair, and that version's rules apply.
		boolean at1Nulo = (attName1 == null || attValue1 == null);
		boolean at2Nulo = (attName2 == null || attValue2 == null);

		if(at1Nulo)
		{
			return utilAddTagElement(parent, name, attName2, attValue2, onlyone);
		}
		else if(at2Nulo)
		{
			return utilAddTagElement(parent, name, attName1, attValue1, onlyone);
		}
		
		boolean atributosNulos = at1Nulo && at2Nulo;
		Element element = null;
		if(onlyone)
		{
			//Vamos a ver si los decibe primero:
	        if (parent.getChildren(name).size() != 0)
	        {
	            List childs = parent.getChildren(name);
	            Iterator itChilds = childs.iterator();
	            Element child;
	            boolean found = false;
	            while(itChilds.hasNext() && !found)
	            {
	        		child = (Element)itChilds.next();
	        		// Both attributes must match, with values compared ignoring case.
	        		if(!atributosNulos)
	        			found = (	child.getAttributeValue(attName1) != null &&
	        						child.getAttributeValue(attName1).equalsIgnoreCase(attValue1) && 
	                    			child.getAttributeValue(attName2) != null &&
	                    			child.getAttributeValue(attName2).equalsIgnoreCase(attValue2));
	        			else
	                    	found = (child.getAttributes().size() == 0);
	            }
	            // When a matching child already exists, null is returned, not the existing child,
	            // unlike the one-attribute version.
	            if(!found)
	            {
	            	element = new Element(name);
	            	if(!atributosNulos)
	            	{
	                	element.setAttribute(attName1, attValue1);
	                	element.setAttribute(attName2, attValue2);
	            	}
	            	parent.addContent(element);
	            }
	        }
	        else
	        {
	        	element = new Element(name);
	        	if(!atributosNulos)
	        	{
	            	element.setAttribute(attName1, attValue1);
	            	element.setAttribute(attName2, attValue2);
	        	}
	        	parent.addContent(element);
	        }
		}
		else
		{
	    	element = new Element(name);
	    	if(!atributosNulos)
	    	{
	        	element.setAttribute(attName1, attValue1);
	        	element.setAttribute(attName2, attValue2);
	    	}
	    	parent.addContent(element);
		}
    	return element;
	}

	/** Añade un tag genérico cualquiera.
	 * Si se habilita onlyone, solamente lo añade si no está ya añadida.
	 * En este caso solamente considera un atributos para comprobar que son iguales.
	 * @param parent: el tag padre
	 * @param name: el nombre del tag a añadir.
	 * @param attName: el primer atributo (null si no ha de tratarse de un caso genérico {si es as, pues no lo agregamos}).
	 * @param attValue: como attName1 para el valor del atributo
	 * @param onlyone: true = solamente lo añade una vez, false = lo añade cuantas veces se le haga la llamada.
	 */
	public static Element utilAddTagElement(Element parent, String name, String attName, String attValue, boolean onlyone)
	{
		// The attribute is used only with a non-empty name and a non-null value. Otherwise a match
		// is any same-named child with no attributes at all.
		boolean atributoCorrecto = (attName != null && !attName.equalsIgnoreCase("") && attValue != null);

		Element element = null;
		if(onlyone)
		{
			//Vamos a ver si los decibe primero:
	        if (parent.getChildren(name).size() != 0)
	        {
	            List childs = parent.getChildren(name);
	            Iterator itChilds = childs.iterator();
	            Element child = null;
	            boolean found = false;
	            Attribute attTemp = null;
	            while(itChilds.hasNext() && !found)
	            {
	        		child = (Element)itChilds.next();
	        		if(atributoCorrecto)
	        		{
	        			attTemp = child.getAttribute(attName);
	        			// Attribute values compare case-sensitively here, while the two-attribute
	        			// version ignores case.
	        			if(attTemp != null)
	        				found = attTemp.getValue().equals(attValue);
	        		}
	        		else
	                	found = (child.getAttributes().size() == 0);
	            }
	            if(!found)
	            {
	            	element = new Element(name);
	            	if(atributoCorrecto)
	                	element.setAttribute(attName, attValue);
	            	parent.addContent(element);
	            }
	            else
	            {
	            	// The existing match is returned, so with onlyone the caller always gets an
	            	// element.
	            	element = child;
	            }
	        }
	        else
	        {
	        	element = new Element(name);
            	if(atributoCorrecto)
                	element.setAttribute(attName, attValue);
	        	parent.addContent(element);
	        }
		}
		else
		{
	    	element = new Element(name);
        	if(atributoCorrecto)
            	element.setAttribute(attName, attValue);
	    	parent.addContent(element);
		}
    	return element;
	}

	/** Añade un tag genérico cualquiera.
	 * Si se habilita onlyone, solamente lo añade si no está ya añadida.
	 * En este caso no considera ningún atributo.
	 * @param parent: el tag padre
	 * @param name: el nombre del tag a añadir.
	 * @param onlyone: true = solamente lo añade una vez, false = lo añade cuantas veces se le haga la llamada.
	 */
	public static Element utilAddTagElement(Element parent, String name, boolean onlyone)
	{
		Element element = null;
		// With onlyone and an existing child of that name, null is returned.
		if(onlyone)
		{
			//Vamos a ver si los decibe primero:
	        if (parent.getChildren(name).size() == 0)
	        {
	        	element = new Element(name);
	        	parent.addContent(element);
	        }
		}
		else
		{
			element = new Element(name);
	    	parent.addContent(element);
		}
    	return element;
	}

	/** Carga una serie de parámetros en tags separados en forma de conjunto de elementos
	 * 'hijos'.
	 * @param parent: el tag padre
	 * @param tagName: el tag genérico a añadir.
	 * @param nameLabel: ej. 'name'
	 * @param valueLabel: ej. 'value'
	 * @param params: Hashtable con todos los elementos que añadimos.
	 * @param onlyone: true = solamente lo añade una vez, false = lo añade cuantas veces se le haga la llamada.
	 */
	public static void utilAddTagElements(Element parent, String tagName, String nameLabel, String valueLabel, Hashtable params, boolean onlyone)
	{
	    if(params == null)
	        return;
	    
		Enumeration names = params.keys();
		String name = null;
		String value = null;
		while(names.hasMoreElements())
		{
			// One child is added per entry. Hashtable order is not defined, so child order can
			// differ between runs. Values must be Strings.
			name = (String)names.nextElement();
			value = (String)params.get(name);
			utilAddTagElement(parent, tagName, nameLabel, name, valueLabel, value, onlyone);
		}
	}

	public static String utilAddVeryBigJAVAComment(String fileString, int insertPoint, String message, int margin)
	{
	    // insertPoint must lie in [0, length-1], so the end of the string is not accepted. An
	    // out-of-range point returns the text unchanged.
	    if(insertPoint > fileString.length()-1 || insertPoint < 0)
	        return fileString;
	    
	    if(margin < 0)
			margin = 0;
		char caracter = '*';
		char caracter2 = '=';
		String line = "";
		message = message.toUpperCase();
		int messageLength = message.length();
		String caracterString = String.valueOf(caracter);
		for (int i = 0; i < messageLength; i++)
		{
			line += caracterString;
		}
		for(int i=0; i<margin; i++)
		{
			message = " " + message + " ";
			line = caracterString + line + caracterString;
		}
		String line2 = line.replace(caracter, caracter2);
		line = "// " + line + "\n";
		line2 = "// " + line2 + "\n";
		message = "// " + message + "\n";

		String trozoInicial = fileString.substring(0,insertPoint);
		String trozoFinal = fileString.substring(insertPoint);
		// The banner is two blank lines, a '*' line, an '=' line, the message, an '=' line, a '*'
		// line and one blank line. Each banner line is prefixed with "// ".
		fileString = trozoInicial +
						"\n\n" + 
						line + line2 + message + line2 + line + 
						"\n" + trozoFinal;
		return fileString;
	}

	public static void utilAddVeryBigXMLComment(Element e, String message, int margin)
	{
	    if(margin < 0)
			margin = 0;
		char caracter = '*';
		char caracter2 = '=';
		String line = "";
		message = message.toUpperCase();
		int messageLength = message.length();
		String caracterString = String.valueOf(caracter);
		for (int i = 0; i < messageLength; i++)
		{
			line += caracterString;
		}
		for(int i=0; i<margin; i++)
		{
			message = " " + message + " ";
			line = caracterString + line + caracterString;
		}
		// line2 has the same width, with '=' in place of '*'.
		String line2 = line.replace(caracter, caracter2);
		e.addContent(new Comment(line));
		e.addContent(new Comment(line2));
		e.addContent(new Comment(message));
		e.addContent(new Comment(line2));
		e.addContent(new Comment(line));
	}

	public static void utilAddXMLComment(Element e, String message)
	{
		Comment content = new Comment(message);
		e.addContent(content);
	}

	public static String utilBigJAVAComment(String message, int margin)
	{
	    if(margin < 0)
			margin = 0;
		char caracter = '*';
		String line = "";
		message = message.toUpperCase();
		int messageLength = message.length();
		String caracterString = String.valueOf(caracter);
		for (int i = 0; i < messageLength; i++)
		{
			line += caracterString;
		}
		for(int i=0; i<margin; i++)
		{
			message = " " + message + " ";
			line = caracterString + line + caracterString;
		}
		line = utilJAVAComment(line);
		message = utilJAVAComment(message);
		String fileString =	"\n\n" + 
								line + message + line + 
								"\n";
		return fileString;
	}

	/** Comprueba si algún servicio está marcado como 'always-accessible' en el Elemento padre site de un XML.
	 * @param site: el Document del fichero correspondiente.
	 * @param services: la tabla con la relación de todos los servicios, con el HashTable<groupName, sectorName>
	 * @param solve: si se quitan de la tabla los servicios que no cumplen.
	 * @return true si está OK, es decir, no tenemos servicios especificados como accesibles-siempre
	 */
	public static boolean utilCheckAlwaysAccessible(Element site, Hashtable services, boolean solve)
	{
	    boolean checkOK = true;
	    
	    // Keys are removed while enumerating. A Hashtable key Enumeration is not fail-fast, so
	    // this does not throw.
	    Enumeration serviceNames = services.keys();
	    String serviceName = null;
	    String sectorName;
	    Element group = null;
	    
	    while(serviceNames.hasMoreElements())
	    {
	        serviceName = (String)serviceNames.nextElement();
	        sectorName = (String)services.get(serviceName);
	        
	        // A service whose group is not found is ignored by this check.
	        group = utilGetGroup(site, serviceName, sectorName, true);
	        
	        if(group != null)
		        if(group.getChildren("always-accessible").size() != 0)
		        {
		            checkOK = false;
		            if(solve)
		            {
		                services.remove(serviceName);
		            }
		        }
	    }
		return checkOK;
	}

	/** Comprueba si todas las dependencias de los servicios están satisfechas.
	 * Si 'solve' es true, quita de la lista los servicios con dependencias no satisfechas; en cualquier caso lo indica en debug.<br>
	 * @param site: el Document del fichero correspondiente.
	 * @param services: la tabla con la relación de todos los servicios, con el HashTable<groupName, sectorName>
	 * @param solve: si se quitan de la tabla los servicios que no cumplen.
	 * @return true si las dependencias del último servicio revisado están satisfechas.
	 */
	public static boolean utilCheckDependences(Element site, Hashtable services, boolean solve)
	{
	    boolean checkOK = true;
	    
	    Enumeration serviceNames = services.keys();
	    String serviceName = null;
	    String sectorName;
	    Element group = null;

	    // Single pass: a removal does not recheck services already passed that depend on the
	    // removed one.
	    while(serviceNames.hasMoreElements())
	    {
	        serviceName = (String)serviceNames.nextElement();
	        sectorName = (String)services.get(serviceName);
	        
	        group = utilGetGroup(site, serviceName, sectorName, true);
	        if(group == null)
	            continue;
	        
	        //Comienza a iterar por todos los 'dependence' que encuentre dentro del grupo.
	        checkOK = true;
	        List dependences = group.getChildren("dependence");
	        Iterator itDependences = dependences.iterator();
	        while(itDependences.hasNext() && checkOK)
	        {
	            Element dependence = (Element)itDependences.next();
	            String groupName = dependence.getAttributeValue("group");//Siempre que no estemos en un autosector.
	            
	            // Dependence names are looked up as keys of services, case-sensitively, whatever
	            // their sector.
	            if(!services.containsKey(groupName))
	            {
	                checkOK = false;
	                if(solve)
	                {
	                    //Quitamos el servicio de la tabla:
	                    services.remove(serviceName);
						log.debug("El servicio con nombre: '" + serviceName + "' ha sido removido de la Hashtable de servicios.");
	                }
	                else
		                log.debug("El servicio con nombre: '" + serviceName + "' puede producir problemas, ya que depende de otros servicios de los que no dispone el usuario.");
	            }
	        }
	    }
		return checkOK;
	}

	/** Comprueba si el servicio true=existe o false=no existe en el Elemento padre site de un XML.<br>
	 * @param site: el Document del fichero correspondiente.
	 * @param services: la tabla con la relación de todos los servicios, con el HashTable<groupName, sectorName>
	 * @param solve: si se quitan de la tabla los servicios que no cumplen.
	 * @return true si está OK, es decir, no hemos tenido servicios que no han existido (todos han sido localizados).
	 */
	public static boolean utilCheckExistence(Element site, Hashtable services, boolean solve)
	{
	    boolean checkOK = true;
	    
	    Enumeration serviceNames = services.keys();
	    String serviceName = null;
	    String sectorName;
	    Element group = null;
	    
	    while(serviceNames.hasMoreElements())
	    {
	        serviceName = (String)serviceNames.nextElement();
	        sectorName = (String)services.get(serviceName);
	        
	        group = utilGetGroup(site, serviceName, sectorName, true);
	        
	        if(group == null)
	        {
	            checkOK = false;
	            if(solve)
	            {
	                services.remove(serviceName);
	            }
	        }
	    }
		return checkOK;
	}

	/** Comprueba si el servicio true=es de tipo servicio o false=no es de tipo servicio.
	 * @param site: el Document del fichero correspondiente.
	 * @param services: la tabla con la relación de todos los servicios, con el HashTable<groupName, sectorName>
	 * @param solve: si se quitan de la tabla los servicios que no cumplen.
	 * @return true si está OK, es decir, no hubo ningún servicio que no fuera de tipo servicio.
	 */
	public static boolean utilCheckIsService(Element site, Hashtable services, boolean solve)
	{
        boolean checkOK = true;
        
        Enumeration serviceNames = services.keys();
        String serviceName = null;
        String sectorName;
        Element group = null;
        
        while(serviceNames.hasMoreElements())
        {
            serviceName = (String)serviceNames.nextElement();
            sectorName = (String)services.get(serviceName);
            
            group = utilGetGroup(site, serviceName, sectorName, true);
            
            // Precondition: every group found carries a 'type' attribute.
            if(group != null && !group.getAttributeValue("type").equalsIgnoreCase("service"))
            {
                checkOK = false;
                if(solve)
                    services.remove(serviceName);
            }
        }
        return checkOK;
	}

	/**
	 * Limpia COMENTARIOS de una cadena en modo 'Advanced' usando el esquema de Máquina de Estados.
	 * La función trabaja pasando como parámetro la cadena dentro de un array.
	 * @param commentStart: la cadena de comienzo de comentario, desde la cual saltamos al entrar en el modo 'comentario-cleaner'.
	 * @param commentEnd: la cadena de fin de comentario, para validar que correspondemos a esta opción de tag.
	 * @param cadena: cadena a limpiar, se modifica y se limpia dentro.
	 * @return siempre 0; la cadena limpiada queda en cadena[0].
	 */
	public static int utilCleanGENERICCommentsInStringAdvanced(String commentStart, String commentEnd, String[] cadena)
	{
		StringBuffer output = new StringBuffer();

		// State 0 copies text, state 1 matches the start token, state 2 is inside a comment and
		// state 3 matches the end token. inicio marks the start of the text to keep, and fin marks
		// the first character of the current comment.
		char[] cS = commentStart.toCharArray();
		int n = cS.length;
		char[] s = cadena[0].toCharArray();
		char[] cE = commentEnd.toCharArray();
		int m = cE.length;

		int inicio = 0;
		int fin = 0;
		int j = 0; //posición dentro del token de inicio o de fin
		int state = 0; //0 es estado inicial
		for(int i=0;i<s.length;i++)
		{
			switch(state)
			{
				case 0:
					if(s[i]==cS[0]) //La primera parte de inicio de comentario-caption
					{
						state = 1;
						fin = i;
					}
					break;
				case 1:
					// j counts the token characters already matched. Completion is noticed on the
					// character after the token, which is why states 1 and 3 test j against n and
					// m before comparing.
					j++;
					if(j<n)
					{
						if(s[i]!=cS[j])
						{
							state = 0;
							j = 0;
						}
					}
					else
					{
						j = 0;
						if(s[i]==cE[0])
							state = 3;
						else
							state = 2;
					}
					break;
				case 2:
					if(s[i]==cE[0])
						state = 3;
					break;
				case 3:
					j++;
					if(j<m)
					{
						if(s[i]!=cE[j])
						{
							state = 2;
							j = 0;
						}
					}
					else
					{
						j = 0;
						// Right after a comment ends, a new start character moves straight to
						// state 1 without updating fin. Back-to-back comments are therefore
						// dropped with a single append.
						if(s[i]!=cS[0])
						{
							state = 0;
							//Esto para evitar disparar las excepciones de substring fuera de rango:
							if(inicio >=0)
								if(inicio<fin)
									if(fin<s.length)
									{
										//Los parámetros para 'append' son la matriz de datos, un OFFSET inicial y cuantos caracteres coger desde el start.
										output.append(s, inicio, fin-inicio);
										// Kept text restarts at the character that follows the
										// comment.
										inicio = i;
										fin = i;
									}
						}
						else
						{
							state = 1;
						}
					}
					break;
			}
		}
		// Example: in "a<!--x-->b", "a" is appended when 'b' closes the comment, then the tail "b"
		// is added here, giving "ab".
		if(state==0)
		{
			output.append(s, inicio, s.length-inicio);
		}
		else if(state==3) //Caso peculiar, si al guardar el buffer estaba metido dentro del tag comment.
		{
			// Ending in state 3 means the end token was still being completed at the last
			// character. The comment is dropped and the text before it is kept, so "a<!--x-->"
			// gives "a".
			output.append(s, inicio, fin-inicio);
		}
		
		cadena[0] = output.toString();
		// The return value is always 0; the result is in cadena[0].
		return 0;
	}

	/** Limpia COMENTARIOS de una cadena.
	 * @param input: cadena a limpiar
	 * @return cadena limpiada, quitamos TODOS los comentarios que se encuentre.
	 */
	public static String utilCleanXMLCommentsInString(String input)
	{
        String[] cadena = new String[1];
        cadena[0] = input;
        utilCleanGENERICCommentsInStringAdvanced("<!--", "-->", cadena);
	    return cadena[0];
	}

	/** Pasa los atributos key:value (ambas cadenas) a la hashtable pasada por referencia
	 * @param parent: el padre directo de todo.
	 * @param tagName
	 * @param nameName: el name del nombre
	 * @param valueName: el name del valor
	 * @param hash: la tabla donde guardar las referencias.<K,V> = <Cadena, Cadena>
	 */
	public static void utilFromDocToHash(Element parent, String tagName, String nameName, String valueName, Hashtable hash)
	{
		List hijos = parent.getChildren(tagName);
		Iterator itHijos = hijos.iterator();
		Element hijo = null;
		while(itHijos.hasNext())
		{
			hijo = (Element)itHijos.next();
			String key = hijo.getAttributeValue(nameName); //TEMPLATE1 por ejemplo
			String value = hijo.getAttributeValue(valueName); //PLANTILLAGEN por ejemplo
			// An empty key is skipped but an empty value is kept. A later child with the same key
			// overwrites the earlier one.
			if(key != null && !key.equalsIgnoreCase("") && value != null)
				hash.put(key, value);
		}
	}

	/** Pasa a la hashtable (K) y al Vector de String's (V) las plantillas guardadas en el formato 'TagDePlantillas'
	 * @param tagPadre: el padre directo de todo.
	 * @param hash: la tabla donde guardar las referencias.<K,V> = <Cadena, Elemento>
	 */
	public static void utilFromDocToHash2(Element tagPadre, String tagName, String attName, Hashtable hash, Vector vect)
	{
		if(tagPadre == null)
			return;
		
		Element plantilla = null;
		Attribute att = null;
		String nombrePlantilla = null;
		
		// A null tagName takes every child.
		List plantillas = (tagName==null?tagPadre.getChildren():tagPadre.getChildren(tagName));
		
		Iterator itPlantilla = plantillas.iterator();
		while(itPlantilla.hasNext())
		{
			plantilla = (Element)itPlantilla.next();
			nombrePlantilla = null;
			//Probamos en encontrar en nombre:
			att = plantilla.getAttribute(attName);
			if(att != null)
			{
				nombrePlantilla = att.getValue();
			}
			//Procedemos a insertar en todas partes (hash y vector).
			if(nombrePlantilla != null && !nombrePlantilla.equalsIgnoreCase(""))
			{
				// hash keeps the last element per name, while vect keeps every name, duplicates
				// included.
				if(hash != null)
					hash.put(nombrePlantilla, plantilla);
				if(vect != null)
					vect.add(nombrePlantilla);
			}
		}
	}

	/** Encuentra si un objeto está dentro de un array.
	 * Es sensible a CASE.
	 * @param obj
	 * @param array
	 * @return
	 */
	public static boolean utilFindInArray(Object obj, Object[] array)
	{
		boolean encontrado = false; //true sii encuentro una coincidencia.
		if(array!=null && obj!=null)
		{
			for(int i=0; i<array.length; i++)
			{
				if(array[i]!=null)
				{
					// Compares with equals, so strings are case-sensitive; null entries are
					// skipped.
					if(array[i].equals(obj))
					{
						encontrado=true;
						break;
					}
				}
			}
		}
		return encontrado;
	}

	/** Devuelve el primer action de la definición de todos los sectores con el nombre de action concreto.
	 * Y DE EXACTAMENTE ESE COMANDO.<br>
	 * @param site: el nodo 'site' del Document inbternamente contenedor de la información.
	 * @param actionName: el nombre del elemento @action que quiero buscar.
	 * @param actionCommand: el comando con el cual ha de coincidir.
	 * @return El primer elemento action con ese nombre.
	 */
	private static Element utilGetAction(Element site, String actionName, String actionCommand)
    {
		Element action = null;
		Element returnAction = null;
		boolean found = false;
		
	    Iterator itSectores;
	    Element sector = null;
	    List sectores = site.getChild("layout").getChildren("sector");

	    Iterator itGrupos;
	    Element grupo = null;
	    List grupos = null;
	    
	    List actions = null;
	    itSectores = sectores.iterator();
	    while(itSectores.hasNext() && !found)
	    {
	        sector = (Element)itSectores.next();
	        grupos = sector.getChildren("group");
	        itGrupos = grupos.iterator();
	        while(itGrupos.hasNext() && !found)
	        {
	            grupo = (Element)itGrupos.next();
	            
	            //Nos quitamos todo lo que no sea el comando a buscar:
	            if(grupo.getAttributeValue("command").equalsIgnoreCase(actionCommand))
	            {                    
	                //Buscamos la acción a ver si coincide:
	                actions = grupo.getChildren("action");
	                Iterator itActions = actions.iterator();
	                while(itActions.hasNext() && !found)
	                {
	                    action = (Element)itActions.next();
	                    
	                    if(action.getChild("name").getTextTrim().equalsIgnoreCase(actionName))
	                    {
                            found = true;
                            returnAction = action;
	                    }
	                }
	            }
	        }
	    }
		return returnAction;
    }

	/** Devuelve la primera acción de la definición de todos los sectores que sea exactamente con el 'actionName'.
	 * Y el 'actionCommand' coincide con el comando del atributo 'command' del padre group.<br>
	 * <b>Se pueden especificar opcionalmente un sector con el nombre "sectorName"</b> y se valida la existencia de
     * la acción dentro de ese sector, pero también se puede considerar (o no) ir a la búsqueda en los otros sectores
     * si no se encuentra (opción considerOtherSectors)
	 * @param site: el nodo 'site' del Document inbternamente contenedor de la información.
	 * @param actionName: el nombre del elemento @action que quiero buscar.
	 * @param actionCommand: el comando con el cual ha de coincidir.
	 * @param sectorName: sector donde me lo aconsejaron buscar.
     * @param considerOtherSectors: vamos a otros sectores en caso de no encontrar la acción.
	 * @return El primer elemento action con ese nombre.
	 */
	public static Element utilGetAction(Element site, String actionName, String actionCommand, String sectorName, boolean considerOtherSectors)
    {
		if(sectorName==null || sectorName.equalsIgnoreCase(""))
		{
			return utilGetAction(site, actionName, actionCommand);
		}
		else
		{
			Element action = null;
    		Element returnAction = null;
    		boolean found = false;
    		
    		Iterator itGrupos;
    		Element grupo = null;
    		
    		Iterator itSectores ;
    		Element sector = null;
    		List grupos = null;
    		List sectores = null;
    	    
    	    Element recommendedSector = utilGetSector(site, sectorName);
    	    //Buscamos primero en el sector recomendado, por el nombre de la acción y por el comando del grupo.
    	    List actions = null;

    	    if(recommendedSector != null)
    	    {
    	        grupos = recommendedSector.getChildren("group");
    		    itGrupos = grupos.iterator();
    		    while(itGrupos.hasNext() && !found)
    		    {
    		        grupo = (Element)itGrupos.next();
    		        
    		        //Nos quitamos todo lo que no sea el comando a buscar:
    		        if(grupo.getAttributeValue("command").equalsIgnoreCase(actionCommand))
    		        {                    
    		            //Buscamos la acción a ver si coincide:
    		            actions = grupo.getChildren("action");
    		            Iterator itActions = actions.iterator();
    		            while(itActions.hasNext() && !found)
    		            {
    		                action = (Element)itActions.next();
    		                
    		                if(action.getChild("name").getTextTrim().equalsIgnoreCase(actionName))
    		                {
                                found = true;
                                returnAction = action;
    		                }
    		            }
    		        }
    		    }
    	    }
    	    
    	    if(!found && considerOtherSectors)
    	    {
    	        sectores = site.getChild("layout").getChildren("sector");
    	        itSectores = sectores.iterator();
    		    while(itSectores.hasNext() && !found)
    		    {
    		        sector = (Element)itSectores.next();
    		        if(sector != recommendedSector)
    		        {
    			        grupos = sector.getChildren("group");
    			        itGrupos = grupos.iterator();
    			        while(itGrupos.hasNext() && !found)
    			        {
    			            grupo = (Element)itGrupos.next();
    			            
    			            if(grupo.getAttributeValue("command").equalsIgnoreCase(actionCommand))
    			            {                    
    			                //Buscamos la acción a ver si coincide:
    			                actions = grupo.getChildren("action");
    			                Iterator itActions = actions.iterator();
    			                while(itActions.hasNext() && !found)
    			                {
    			                    action = (Element)itActions.next();
    			                    
    			                    if(action.getChild("name").getTextTrim().equalsIgnoreCase(actionName))
    			                    {
    	                            found = true;
    	                            returnAction = action;
    			                    }
    			                }
    			            }
    			        }
    		        }
    		    }
    	    }
			return returnAction;
		}
    }

    /** Copia los captions de ActionOrRefAction (tienen el mismo formato, por lo que suele copiarse de igual modo un tipo que otro tipo)
     * en los captions correspondientes de un MenuItem.  Los captions que no existan se pasan como null.
     * @param action: 'action' o 'actionRef'
     * @param mi: el MenuItem generado.
     */
    public static void utilCopyCaptionsFromActionOrRefActionToMenuItem(Element action, MenuItem mi)
    {
        Element menuItemCaption  = action.getChild("menuitem-caption");
        Element buttonCaption  = action.getChild("button-caption");
        Element titleCaption = action.getChild("title-caption");
        // A missing caption is passed as null; present ones are trimmed.
        mi.setCaption(
                       menuItemCaption==null?null:menuItemCaption.getTextTrim(),
                       buttonCaption==null?null:buttonCaption.getTextTrim(),
                       titleCaption==null?null:titleCaption.getTextTrim()
                      );
    }

    /** Copia los atributos de action ó ref-action
     * @param action: 'action' o 'actionRef'
     * @param menuItem: el MenuItem generado.
     */
    public static void utilCopyAttributesFromActionOrRefActionToMenuItem(Element action, MenuItem menuItem)
    {
        // Only non-empty attributes are copied; absent ones leave the MenuItem's values untouched.
        if(action.getAttribute("type") != null)
            if(action.getAttributeValue("type") != null)
                if(!action.getAttributeValue("type").equalsIgnoreCase(""))
                    menuItem.setType(action.getAttributeValue("type"));//Cargamos Con el Tipo de la accion
        if(action.getAttribute("obj") != null)
            if(action.getAttributeValue("obj") != null)//Y con el objeto de manipulacion de la accion
                if(!action.getAttributeValue("obj").equalsIgnoreCase(""))//Y con el objeto de manipulacion de la accion
                    menuItem.setObj(action.getAttributeValue("obj"));
        if(action.getAttribute("con") != null)
            if(action.getAttributeValue("con") != null)
                if(!action.getAttributeValue("con").equalsIgnoreCase(""))
                    menuItem.setCon(action.getAttributeValue("con"));
    }

    public static void utilCopyParametersFromActionOrRefActionToMenuItem(Element action, MenuItem mi)
    {
        Hashtable parameters = null;

        if(mi.getParameters() == null)
        {
            parameters = new Hashtable();
        }
        else
        {
            parameters = mi.getParameters();
        }

        List paramList = action.getChildren("parameter");
        // Merges into the item's existing parameter table. A parameter without 'value' gets "",
        // and one without 'name' throws, because Hashtable rejects null keys.
        if (paramList.size() != 0)
        {
            if (parameters == null)
                parameters = new Hashtable();
            String name = null;
            String value = null;
            Element param = null;
            
            Iterator itParamList = paramList.iterator();
            while (itParamList.hasNext())
            {
                param = (Element)itParamList.next();
                name = param.getAttributeValue("name");
                value = param.getAttributeValue("value");
                
                //Si no hay valor, ponemos al menos algo en el valor:
                if(value==null)
                {
                	//Por si quieren abreviarlo y ponerlo como '<param name="HGAS"/>'
                	value = "";
                }
                parameters.put(name, value);
            }
        }
        
        mi.setParameters(parameters);
    }

	/** Función que imprime por pantalla algo sobre uno de los parámetros en caso de que la acción inicial se llame igual a un nombre
	 * determinado que nos indiquen o ponga. Por supuesto, tanto se tiene en cuenta el elemento 'action' como el elemento 'ref-action'.
	 * Para nombre de acción podemos tirar de 'name' y 'action' de los dos tipos de elemento.
	 * @param action
	 * @param findThisActionOrRefAction
	 * @param name
	 * @param value
	 */
	private static void printOutParameterInActionOrRefAction(Element action, String findThisActionOrRefAction, String name, String value)
	{
		//Vamos con el action.name
		boolean ok = true;
		String actionName = null;
		// Prints to standard output. An action without a 'name' child is caught here, and only its
		// 'action' attribute is then checked.
		try
		{
			actionName = action.getChild("name").getTextTrim();
		}
		catch(Exception e)
		{
			ok = false;
		}
		if(ok)
		{
			if(actionName != null)
			{
				if(actionName.equalsIgnoreCase(findThisActionOrRefAction))
				{
					System.out.println("action: " + actionName + ", PARAM-> name: " + name + ", value: " + value);
				}
			}
		}

		//Vamos con el action
		ok = true;
		actionName = null;
		try
		{
			actionName = action.getAttributeValue("action");
		}
		catch(Exception e)
		{
			ok = false;
		}
		if(ok)
		{
			if(actionName != null)
			{
				if(actionName.equalsIgnoreCase(findThisActionOrRefAction))
				{
					System.out.println("actionRef: " + actionName + ", PARAM-> name: " + name + ", value: " + value);
				}
			}
		}
	}

	/** Devuelve el primer grupo de la definición de todos los sectores con el nombre de grupo concreto.
	 * @param site: el nodo 'site' del Document inbternamente contenedor de la información.
	 * @param groupName: el nombre del grupo que quiero buscar.
	 * @return El primer elemento grupo con ese nombre, o null si no se encuentra.
	 */
	private static Element utilGetGroup(Element site, String groupName)
	{
		Element group = null;
		boolean found=false;

		Iterator itSectors;
		Element sector = null;
		List sectors = site.getChild("layout").getChildren("sector");

		Iterator itGroups;
		Element group2 = null;
		List groups = null;

		itSectors = sectors.iterator();
		while(itSectors.hasNext() && !found)
		{
			sector = (Element)itSectors.next();
			groups = sector.getChildren("group");
			itGroups = groups.iterator();
			while(itGroups.hasNext() && !found)
			{
				group2 = (Element)itGroups.next();
				// Every group needs a 'name' attribute.
				if(group2.getAttributeValue("name").equalsIgnoreCase(groupName))
				{
					group = group2;
					found=true;
				}
			}
		}
		return group;
	}

    /** Devuelve el primer grupo de la definición de todos los sectores con el nombre de grupo concreto.
     * Se pueden especificar opcionalmente un sector con el nombre "sectorName" y se valida la existencia del grupo dentro de ese sector.
     * Por otra parte, si no lo encontramos, se puede habilitar también una búsqueda en los demás sectores.
     * @param site: el nodo 'site' del Document inbternamente contenedor de la información.
     * @param groupName: el nombre del grupo que quiero buscar.
     * @param sectorName: sector donde me lo aconsejaron buscar.
     * @param considerOtherSectors: vamos a otros sectores en caso de no encontrar el grupo.
     * @return El primer elemento grupo con ese nombre.
     */
    public static Element utilGetGroup(Element site, String groupName, String sectorName, boolean considerOtherSectors)
    {
        if(sectorName==null || sectorName.equalsIgnoreCase(""))
        {
            return utilGetGroup(site, groupName);
        }
        else
        {
            Element group = null;
            boolean found = false;

            Iterator itSectores;
            Element sector = null;
            List sectores = null;

            Iterator itgrupos;
            List grupos = null;

            Element recommendedSector = utilGetSector(site, sectorName);
            if(recommendedSector != null)
            {
                grupos = recommendedSector.getChildren("group");
                itgrupos = grupos.iterator();
                while(itgrupos.hasNext() && !found)
                {
                    // A mismatch resets group to null, so a search that finds nothing returns
                    // null.
                    group = (Element)itgrupos.next();
                    if(group.getAttributeValue("name").equalsIgnoreCase(groupName))
                    {
                        found = true;
                    }
                    else
                        group = null;
                }
            }
            
            if(!found && considerOtherSectors)
            {
                sectores = site.getChild("layout").getChildren("sector");
                itSectores = sectores.iterator();
                while(itSectores.hasNext() && !found)
                {
                    sector = (Element)itSectores.next();
                    if(sector != recommendedSector)
                    {
                        grupos = sector.getChildren("group");
                        itgrupos = grupos.iterator();
                        while(itgrupos.hasNext() && !found)
                        {
                            group = (Element)itgrupos.next();
                            if(group.getAttributeValue("name").equalsIgnoreCase(groupName))
                            {
                                found = true;
                            }
                            else
                                group = null;
                        }
                    }
                }
            }
            return group;
        }
    }

	/** Busca la primera acción de la definición de todos los sectores que sea exactamente con el 'actionName'.
	 * En param se devuelve Hashtable: 'groupElement' y 'actionElement'<br>
	 * @param site: el nodo 'site' del Document inbternamente contenedor de la información.
	 * @param actionName: el nombre del elemento @action que quiero buscar.
	 * @param param: hashtable donde se dejan el nodo grupo y el nodo action
	 * @param groupName: el nombre del grupo principal donde se supone está located el supuesto groupElement
	 * @param considerOtherGroups: si se buscan también los grupos con el comando 'actionCommand'
     * @return true si se ha encontrado la acción.
	 */
	private static boolean utilGetInfoForThisAction(Element site, String actionName, String actionCommand, Hashtable param, String groupName, boolean considerOtherGroups)
	{
		boolean found = false;
		
	    Iterator itSectores;
	    Element sector = null;
	    List sectores = site.getChild("layout").getChildren("sector");
        List grupos = null;
        
	    Iterator itGrupos;
	    Element grupo = null;
	    List actions = null;
	    
	    Element action = null;
	    
		itSectores = sectores.iterator();
		// Both passes run within each sector before the next sector is tried. A command match in
		// an earlier sector therefore wins over a group-name match in a later one.
		while(itSectores.hasNext() && !found)
		{
			sector = (Element)itSectores.next();
            grupos = sector.getChildren("group");
		    
            //Si conocemos el grupo padre, buscamos primero en él:
			if(groupName != null && !groupName.equalsIgnoreCase(""))
			{
			    itGrupos = grupos.iterator();
		        while(itGrupos.hasNext() && !found)
		        {
		            grupo = (Element)itGrupos.next();
		            
		            // The group-name pass matches the action name only; the group's command is not
		            // checked there.
		            if(grupo.getAttributeValue("name").equalsIgnoreCase(groupName))
		            {                    
		                //Buscamos la acción a ver si coincide:
		                actions = grupo.getChildren("action");
		                Iterator itActions = actions.iterator();
		                while(itActions.hasNext() && !found)
		                {
		                    action = (Element)itActions.next();
		                    
		                    if(action.getChild("name").getTextTrim().equalsIgnoreCase(actionName))
		                    {
					            // param is cleared only on success; on failure it keeps whatever
					            // it held.
					            param.clear();
					            param.put("groupElement", grupo);
					            param.put("actionElement", action);
		                        found = true;
		                    }
		                }
		            }
                }
			}
			    
		    if(!found && considerOtherGroups)
		    {
			    itGrupos = grupos.iterator();
		        while(itGrupos.hasNext() && !found)
		        {
		            grupo = (Element)itGrupos.next();
		            
		            //Nos quitamos todo lo que no sea el comando a buscar:
		            if(grupo.getAttributeValue("command").equalsIgnoreCase(actionCommand))
		            {                    
		                //Buscamos la acción a ver si coincide:
		                actions = grupo.getChildren("action");
		                Iterator itActions = actions.iterator();
		                while(itActions.hasNext() && !found)
		                {
		                    action = (Element)itActions.next();
		                    
		                    if(action.getChild("name").getTextTrim().equalsIgnoreCase(actionName))
		                    {
					            param.clear();
					            param.put("groupElement", grupo);
					            param.put("actionElement", action);
		                        found = true;
		                    }
		                }
		            }
		        }
		    }
		}
		return found;
	}

    /** Busca la primera acción de la definición de todos los sectores que sea exactamente con el 'actionName'.
     * Y el 'actionCommand' coincide con el comando del atributo 'command' del padre group.<br>
     * <b>Se pueden especificar opcionalmente un sector con el nombre "sectorName"</b> y se valida la existencia de
     * la acción dentro de ese sector, pero también se puede considerar (o no) ir a la búsqueda en los otros sectores
     * si no se encuentra (opción considerOtherSectors)
     * En param se devuelve Hashtable: 'groupElement' y 'actionElement'<br>
     * @param site: el nodo 'site' del Document inbternamente contenedor de la información.
     * @param actionName: el nombre del elemento @action que quiero buscar.
     * @param actionCommand: el nombre de 'command' del elemento @action que quiero buscar.
     * @param param: hashtable donde se dejan el nodo grupo y el nodo action
     * @param sectorName: sector donde me lo aconsejaron buscar.
     * @param groupName: el nombre del grupo principal donde se supone está located el supuesto groupElement
     * @param considerOtherSectors: vamos a otros sectores en caso de no encontrar la acción.
     * @param considerOtherGroups: si se buscan también los grupos con el comando 'actionCommand'
     * @return true si se ha encontrado la acción.
     */
	public static boolean utilGetInfoForThisAction(Element site, String actionName, String actionCommand, Hashtable param, String sectorName, String groupName, boolean considerOtherSectors, boolean considerOtherGroups)
	{
		if(sectorName==null || sectorName.equalsIgnoreCase(""))
		{
			return utilGetInfoForThisAction(site, actionName, actionCommand, param, groupName, considerOtherGroups);
		}
		else
		{
			boolean found = false;

		    Iterator itGrupos;
		    Element grupo = null;
            List grupos = null;
		    
		    Iterator itActions;
		    List actions = null;
		    Element action = null;

		    // Search order is the recommended sector first, by group name and then by command.
		    // With considerOtherSectors, each other sector follows in document order with the same
		    // two passes.
		    Element recommendedSector = utilGetSector(site, sectorName);
		    if(recommendedSector != null)
		    {
                grupos = recommendedSector.getChildren("group");
		        
	            //Si conocemos el grupo padre, buscamos primero en él:
				if(groupName != null && !groupName.equalsIgnoreCase(""))
				{
				    itGrupos = grupos.iterator();
			        while(itGrupos.hasNext() && !found)
			        {
			            grupo = (Element)itGrupos.next();
			            
			            if(grupo.getAttributeValue("name").equalsIgnoreCase(groupName))
			            {                    
			                //Buscamos la acción a ver si coincide:
			                actions = grupo.getChildren("action");
			                itActions = actions.iterator();
			                while(itActions.hasNext() && !found)
			                {
			                    action = (Element)itActions.next();
			                    
			                    if(action.getChild("name").getTextTrim().equalsIgnoreCase(actionName))
			                    {
						            param.clear();
						            param.put("groupElement", grupo);
						            param.put("actionElement", action);
			                        found = true;
			                    }
			                }
			            }
	                }
				}
				
			    if(!found && considerOtherGroups)
			    {
				    itGrupos = grupos.iterator();
			        while(itGrupos.hasNext() && !found)
			        {
			            grupo = (Element)itGrupos.next();
			            
			            //Nos quitamos todo lo que no sea el comando a buscar:
			            if(grupo.getAttributeValue("command").equalsIgnoreCase(actionCommand))
			            {                    
			                //Buscamos la acción a ver si coincide:
			                actions = grupo.getChildren("action");
			                itActions = actions.iterator();
			                while(itActions.hasNext() && !found)
			                {
			                    action = (Element)itActions.next();
			                    
			                    if(action.getChild("name").getTextTrim().equalsIgnoreCase(actionName))
			                    {
					                param.clear();
					                param.put("groupElement", grupo);
					                param.put("actionElement", action);
					                found = true;
			                    }
			                }
			            }
			        }
			    }
		    }
		    
		    //Si no se ha encontrado en el sector recomendado, buscamos en los demás sectores:
		    if(!found && considerOtherSectors)
		    {
                List sectores = site.getChild("layout").getChildren("sector");
                Iterator itSectores = sectores.iterator();
			    while(itSectores.hasNext() && !found)
			    {
			    	Element sector = (Element)itSectores.next();
			    	if(sector != recommendedSector)
			    	{
                        grupos = sector.getChildren("group");
                        
	                    //Si conocemos el grupo padre, buscamos primero en él:
        				if(groupName != null && !groupName.equalsIgnoreCase(""))
        				{
        				    itGrupos = grupos.iterator();
        			        while(itGrupos.hasNext() && !found)
        			        {
        			            grupo = (Element)itGrupos.next();
        			            
        			            if(grupo.getAttributeValue("name").equalsIgnoreCase(groupName))
        			            {                    
        			                //Buscamos la acción a ver si coincide:
        			                actions = grupo.getChildren("action");
        			                itActions = actions.iterator();
        			                while(itActions.hasNext() && !found)
        			                {
        			                    action = (Element)itActions.next();
        			                    
        			                    if(action.getChild("name").getTextTrim().equalsIgnoreCase(actionName))
        			                    {
        						            param.clear();
        						            param.put("groupElement", grupo);
        						            param.put("actionElement", action);
        			                        found = true;
        			                    }
        			                }
        			            }
	                        }
        				}
        				
        			    if(!found && considerOtherGroups)
        			    {
        				    itGrupos = grupos.iterator();
        			        while(itGrupos.hasNext() && !found)
        			        {
        			            grupo = (Element)itGrupos.next();
        			            
        			            //Nos quitamos todo lo que no sea el comando a buscar:
        			            if(grupo.getAttributeValue("command").equalsIgnoreCase(actionCommand))
        			            {                    
        			                //Buscamos la acción a ver si coincide:
        			                actions = grupo.getChildren("action");
        			                itActions = actions.iterator();
        			                while(itActions.hasNext() && !found)
        			                {
        			                    action = (Element)itActions.next();
        			                    
        			                    if(action.getChild("name").getTextTrim().equalsIgnoreCase(actionName))
        			                    {
        						            param.clear();
        						            param.put("groupElement", grupo);
        						            param.put("actionElement", action);
        			                        found = true;
        			                    }
        			                }
        			            }
        			        }
        			    }
			    	}
			    }
		    }
			return found;
		}
	}

    /** Devuelve el primer parameter que coincide en nombre.
     * @param parent: el padre directo de todo.
     * @param name: el name del parameter
     * @return El primer Elemento param al que me referia, o null.
     */
    public static Element utilGetParameter(Element parent, String name)
    {
    	Element param = null;
    	List params = parent.getChildren("parameter");
    	Iterator itParams = params.iterator();
    	while(itParams.hasNext())
    	{
    		param = (Element)itParams.next();
    		// Precondition: every 'parameter' child has a 'name' attribute.
    		if(param.getAttributeValue("name").equalsIgnoreCase(name))
    		{
    			return param;
    		}
    	}
    	return null;
    }

    /** Comprueba si el parámetro 'name' tiene el 'value' si 'value' está cumplimentado o
     * si el parámetro 'name' existe, si 'value' no está cumplimentado.
     * @param parent
     * @param name
     * @param value
     * @return
     */
    public static boolean utilContainsParameter(Element parent, String name, String value)
    {
    	if(value == null)
    	{
    		if(utilGetParameter(parent, name) != null)
    			return true;
    		else
    			return false;
    	}
    	else
    	{
    		Element param = utilGetParameter(parent, name);
    		if(param == null)
    			return false;
    		
    		String valorDelAtt = param.getAttributeValue("value");
    		if(valorDelAtt == null)
    			return false;
    		
    		// The name match ignores case, but the value must match exactly.
    		return value.equals(valorDelAtt);
    	}
    }

	/** Se conforma con las opciones de redirect.<br>
	 * -1. Hemos encontrado el tag 'redirect' dentro del tag.<br>
	 * -2. Tenemos el subtag 'is-group-homepage' en algún momento de esta rama (recursividad si fuera necesario), se devuelve el subtag redirect de allí mismo, si es que lo hay, si no, se construye uno a partir de la acción 'home'.<br>
	 * -3. No hemos encontrado ninguna de las formas y entonces usamos el 'defaultRedirectTag'
	 * @param action: el elemento ACTION dentro del nodo GROUP correspondiente
	 * @param defaultRedirectTag: el tag del group definido por default
	 * @return Elemento solicitado per se.
	 */
	public static Element utilGetRedirectTag(Element action, Element defaultRedirectTag)
	{
	    Element redirectTag = null;
	    
		// Precondition: the action has a 'type' attribute. Any type other than submit returns
		// null.
		if(!action.getAttributeValue("type").equalsIgnoreCase("submit"))
		{
			log.error("ERROR. La funcion 'utilGetRedirectTag' tiene que llamarse solamente cuando la accion es de tipo Submit y se ha llamado para una accion que no es de tipo Submit.");
			return null;
		}
		redirectTag = action.getChild("redirect");
		Element homeTag = null;
		Element homeAction = null;
		if(redirectTag == null)
		{
	    	// The search starts at the action's group, so the home action is the parent of the
	    	// first 'is-group-homepage' parameter in that group.
	    	homeTag = recursiveParameterSearch(action.getParentElement(), "is-group-homepage");
			if(homeTag != null)
			{
			    homeAction = homeTag.getParentElement();
	    	    redirectTag = homeAction.getChild("redirect");
	    	    if(redirectTag == null)
	    	    {
	    	        // The built element is not attached to any document.
	    	        redirectTag = new Element("redirect");
	    	        redirectTag.setAttribute("command", homeAction.getParentElement().getAttributeValue("command"));
	    	        redirectTag.setAttribute("action", homeAction.getChild("name").getTextTrim());
	    	    }
	    		log.debug("-2.- Utilizamos el tag 'redirect' construido a partir de la accion 'home' de grupo: " + homeAction.getChild("name").getTextTrim());
			}
			else
			{
				// The caller's element is returned itself, so a change made to the result also
				// changes that default element.
				redirectTag = defaultRedirectTag;
	    		log.debug("-3.- Utilizamos el tag 'redirect' por defecto.");
			}
		}
		else
		{
			log.debug("-1.- Hemmos encontrado el tag 'redirect' dentro de la accion de submit: " + action.getChild("name").getTextTrim());
		}
		return redirectTag;
	}

	/** Busca el sector con el nombre 'sectorName'
	 * @param site: el nodo 'site' del Document inbternamente contenedor de la información.
	 * @param sectorName		: el nombre del sector por parámetro a buscar.
	 * @return El objeto sector correspondiente al nombre o NULL en caso contrario.
	 */
	public static Element utilGetSector(Element site, String sectorName)
	{
	    Element sector = null;
	    List sectors = site.getChild("layout").getChildren("sector");
	    Iterator itSectors = sectors.iterator();
	    while(itSectors.hasNext())
	    {
	        sector = (Element)itSectors.next();
	        // Each sector needs a 'name' attribute, and a null sectorName never matches.
	        if(sector.getAttributeValue("name").equalsIgnoreCase(sectorName))
	        {
	        	break;
	        }
	        sector = null;
	    }
	    return sector;
	}

	/** Devuelve el Elemento raiz 'site' a partir del nombre (atributo) que se le pasa por parámetro.
	 * @param doc
	 * @param siteName
	 * @return: el tag con el site correspondiente al nombre (atributo) 'siteName' ó null en caso de no haberse encontrado ninguno un site, con ese nombre.
	 */
	public static Element utilGetSite(Document doc, String siteName)
	{
		if(doc == null)
			return null;
		if(siteName == null)
			return null;

		Element site = null;
		List sites = doc.getRootElement().getChildren("site");
		if(sites != null)
		{
		    Iterator itSites = sites.iterator();
		    while(itSites.hasNext())
		    {
		        site = (Element)itSites.next();
		        // Each site child needs a 'name' attribute.
		        if(site.getAttributeValue("name").equalsIgnoreCase(siteName))
		        {
		        	break;
		        }
		        site = null;
		    }
		}
		return site;
	}

	/** Devuelve el nombre de la plantilla de la acción, salvo que no aya atributo 'template'
	 * @param action: el Elemento action.
	 * @return Cadena con la plantilla a usar, ó bien <b>NULL</b> en caso que no se haya especificado.
	 */
	public static String utilGetTemplateName(Element action)
	{
	    String templateName = null;
	    // Only the first 'show' child is read.
	    if(action.getChildren("show").size() != 0)
	    {
	        Element show = action.getChild("show");
	        if(show.getAttribute("template") != null)
	            templateName = show.getAttributeValue("template");
	    }
	    return templateName;
	}

	/** Busca la zona con el nombre dado.
	 * @param zonesElement: el tag con todas las zonas.
	 * @param zoneName: el nombre de zona a buscar.
	 * @return El elemento encontrado al que nos referíamos.
	 */
	public static Element utilGetZoneInZones(Element zonesElement, String zoneName)
	{
		Element zone = null;
	    List zones = zonesElement.getChildren("zone");
	    Iterator itZones = zones.iterator();
	    while(itZones.hasNext())
	    {
	        zone = (Element)itZones.next();
	        if(zone.getAttributeValue("name").equalsIgnoreCase(zoneName))
	        {
	        	break;
	        }
	        zone = null;
	    }
	    return zone;
	}

    public static boolean utilIsCaptionElement(Element e)
    {
        String name = e.getName();
        // A 'parameter' counts as a caption only when it carries a 'language' attribute.
        if(name.equalsIgnoreCase("parameter"))
        {
            if(e.getAttribute("language") != null)
                return true;
            else
                return false;
        }
        else if( !name.equalsIgnoreCase("caption") && !name.equalsIgnoreCase("title-caption") &&
                 !name.equalsIgnoreCase("button-caption") && !name.equalsIgnoreCase("menuitem-caption") &&
                 !name.equalsIgnoreCase("areyousure-caption")
               )
             return false;
        return true;
    }

	/** Devuelve true si puede ser limpiado el elemento 'e'.
	 * @param e
	 */
	public static boolean utilIsCleanableElement(Element e)
	{
        String name = e.getName();
        if(utilIsCleanableElement_OriginalSiteXML(name) || utilIsCleanableElement_EVCSiteXML(name))
            return true;
        else
            return false;
	}

	/** Devuelve true si puede ser limpiado el elemento (raiz) con el nombre 'name' cuando
	 * estamos con el site.xml original de EVC.
	 * @param name
	 */
	public static boolean utilIsCleanableElement_OriginalSiteXML(String name)
	{
        if(  !name.equalsIgnoreCase("description") &&
	    	 !name.equalsIgnoreCase("examples") &&
	         !name.equalsIgnoreCase("extends") &&
	         !name.equalsIgnoreCase("show") &&
	         !name.equalsIgnoreCase("no-generation") &&
	         !name.equalsIgnoreCase("generation") &&
			 !name.equalsIgnoreCase("fixed-generation") &&
			 !name.equalsIgnoreCase("generation-home-when-logged") &&
			 !name.equalsIgnoreCase("generation-home-when-not-logged") &&
	         !name.equalsIgnoreCase("gen") &&
	         !name.equalsIgnoreCase("redirect")
           )
            return false;
        else
        	return true;
	}

	/** Devuelve true si puede ser limpiado el elemento (raiz) con el nombre 'name' cuando
	 * estamos con el site.xml para EVC.
	 * @param name
	 */
	public static boolean utilIsCleanableElement_EVCSiteXML(String name)
	{
        if(  !name.equalsIgnoreCase("content") &&
	         !name.equalsIgnoreCase("modules")
           )
            return false;
        else
        	return true;
	}

	/** Devuelve true si puede ser limpiado el elemento 'e' cuando
	 * estamos con el site.xml configurado.
	 * @param e
	 */
	public static boolean utilIsCleanableElement_configuredSite(Element e)
	{
        String name = e.getName();
        if(!name.equalsIgnoreCase("in-use-by-system") && !name.equalsIgnoreCase("in-use-by-service"))
            return false;
        else
        	return true;
	}

	/** Devuelve true si hay que generar la acción según el tag de generación activo.
	 * @param e: el Elemento dentro del cual buscar los datos.
	 * @param activeGenerationTag: 'hard-none', 'none', 'no-generation' o 'generation'.
	 * @return TRUE: se genera action
	 **/
	public static boolean utilIsForGeneration(Element e, String activeGenerationTag)
	{
		// Precedence: "hard-none" always generates, and a fixed-generation child then never
		// generates. "none" generates. "no-generation" skips elements with a no-generation child,
		// and "generation" skips elements without a generation child. Any other mode generates.
		if(activeGenerationTag.equalsIgnoreCase("hard-none"))
			return true;
		
		boolean generate = true;

		//Definición de los tags accesibles:
		boolean containsGenerationTag = e.getChildren("generation").size() != 0;
		boolean containsNoGenerationTag = e.getChildren("no-generation").size() != 0;
		boolean containsFixedGenerationTag = e.getChildren("fixed-generation").size() != 0;
		
		//Operamos a partir de estas 3 variables para decidir la salida:
		if(containsFixedGenerationTag)
			generate = false;
		else if(activeGenerationTag.equalsIgnoreCase("none"))
			generate = true;
		else if(containsNoGenerationTag && activeGenerationTag.equalsIgnoreCase("no-generation"))
			generate = false;
		else if(!containsGenerationTag && activeGenerationTag.equalsIgnoreCase("generation"))
			generate = false;
		
		return generate;
	}

    public static boolean utilIsSupportedMenu(String menuType)
    {
        if(!menuType.equalsIgnoreCase("generic") && !menuType.equalsIgnoreCase("AllWebMenus"))
            return false;
        else
            return true;
    }

	public static boolean utilIsUsefulActionInfo(Element e)
	{
        String name = e.getName();
        if(name.equalsIgnoreCase("parameter"))
            return true;
		
        return utilIsCaptionElement(e);
	}

	public static String utilJAVAComment(String message)
	{
		return "// " + message + "\n";
	}

	/**Convierte un string entre los parametros a una HashTable
	 * Ej de cadena parametros = "jsp=user_panel;fichero_prueba=/home/usuario/fichero.txt"
	 * @params: la cadena de parámetros con todos los que queramos.
	 * @return Hashtable con el match de todos los posibles parámetros o NULL si la cadena es null.
	 */
	public static Hashtable utilParamString2ParamHash(String cadena)
	{
		String token = ";";
		if (cadena == null)
			return null;
		Hashtable param = new Hashtable();

		int pInicio = 0;
		int pFin = 0;
		boolean hayParametros = true;
		String par = null;

		do
		{
			// Example: "a=1;;b;x=p=q" gives a="1", b="" and x="p=q". Empty segments are skipped, a
			// trailing ';' adds nothing, and a later duplicate name overwrites.
			if(pInicio >= cadena.length())
			{
				hayParametros = false;
			}
			else
			{
				pFin = cadena.indexOf(token, pInicio);
				if (pFin == -1)
					pFin = cadena.length();
				if(pInicio != pFin) //No he encontrado dos delimitadores seguidos
				{
    				par = cadena.substring(pInicio,pFin);
    				
    				//Extracción del nombre ('name') y del 'value':
    				utilParamStringHashtableInsertion(par, param);
				}
				pInicio = pFin + 1;
			}
		}
		while(hayParametros);
		return param;
	}

	/** Extrae el nombre ('name') y el 'value' a partir de la cadena 'par' y lo inserta en la
	 * colección de datos 'param' que se pasa por parámetro (passing by reference).<br>
	 * La sintaxis separadora de nombre--> valor se centra en la presencia del caracter =.
	 */
	public static void utilParamStringHashtableInsertion(String par, Hashtable param)
    {
	    String equalSymbol = "=";
	    
        String name = null;
        String value = null;
		// Splits at the first '='. Names and values are not trimmed.
		int equalIndex = par.indexOf(equalSymbol);
		if(equalIndex < 0)
	    {
	        name = par.substring(0);
	        value = ""; //Hashtable no admite valores null.
	    }
		else
	    {
	        name = par.substring(0, equalIndex);
	        value = par.substring(equalIndex + 1);
	    }
		param.put(name, value);
    }

	/**<b>utilScreenId2StaticField</b><br>
	 * Dado un id de screen muestro su equivalente en field: guiones a barras inferiores y en mayúsculas.<br>
	 * @param: screen
	 * @return: el field
	 */
	public static String utilScreenId2StaticField(String screen)
	{
	    // "user-panel" gives "USER_PANEL".
	    return screen.replace('-', '_').toUpperCase();
	}

	public static String utilVeryBigJAVAComment(String message, int margin)
	{
	    if(margin < 0)
			margin = 0;
		char caracter = '*';
		char caracter2 = '=';
		String line = "";
		message = message.toUpperCase();
		int messageLength = message.length();
		String caracterString = String.valueOf(caracter);
		for (int i = 0; i < messageLength; i++)
		{
			line += caracterString;
		}
		for(int i=0; i<margin; i++)
		{
			message = " " + message + " ";
			line = caracterString + line + caracterString;
		}
		String line2 = line.replace(caracter, caracter2);
		line = utilJAVAComment(line);
		line2 = utilJAVAComment(line2);
		message = utilJAVAComment(message);
		String fileString =	"\n\n" + 
								line + line2 + message + line2 + line + 
								"\n";
		return fileString;
	}

	/** Dice si el zonaction es una referencia o es una zonificación de una acción, que son las dos opciones posibles en el tag.
	 * @param zone: el nodo zone de toda la vida.
	 * @return TRUE: es un elemento zonaction de referencia, FALSE: es un elemento zonaction de tipo zonificación.
	 */
	public static boolean utilZoneIsReference(Element zone)
	{
        String command = zone.getAttributeValue("command");
        String action = zone.getAttributeValue("action");
        
        // Both attributes must be present and non-empty.
        if(command!=null && action!=null && !command.equalsIgnoreCase("") && !action.equalsIgnoreCase(""))
            return true;
            
        return false;
	}

	public static Element viewsAddPane(Element screenElement, String paneId, String contentAttName, String contentAttValue)
	{
		Element pane = new Element("pane");
		pane.setAttribute("id", paneId);
		pane.setAttribute(contentAttName, contentAttValue);
		screenElement.addContent(pane);
		return pane;
	}

	public static Element viewsAddScreen(Element viewElement, String screenId, String templateName)
	{
		Element screen = new Element("screen");
		screen.setAttribute("id", screenId);
		screen.setAttribute("template", templateName);
		viewElement.addContent(screen);
		return screen;
	}

	public static String viewsBuildAllInformationGROUPJavaComment(Element group, boolean withDescription)
	{
		String groupInfo = viewsBuildGROUPInfoString(group);
	    String groupInfoComment = utilVeryBigJAVAComment(groupInfo, 10);
	    String groupDescriptionComment = "";
	    if(withDescription)
	    {
	        String groupDescription = null;
		    if(group.getChildren("description").size() != 0)
		    {
		        groupDescription = group.getChild("description").getTextTrim();
		    }
		    else
		        groupDescription = "--NOT FOUND--";
		    groupDescriptionComment = utilJAVAComment("GROUP DESCRIPTION: " + groupDescription);
	    }
   		return groupInfoComment + groupDescriptionComment;
	}

	/** Devuelve correctamente el comentario para un 'group' que empieza con el texto.
	 * @param group
	 */
	public static String viewsBuildBasicInfoGROUPJavaComment(Element group)
	{
		return utilJAVAComment(viewsBuildGROUPInfoString(group));
	}

	/** Devuelve correctamente el nombre de la clase 'Commands' a crear en función del comando que usamos (concretamente 'Commands'+groupCommand...
	 * con el cambio de letra de vuelta para pasar a mayúsculas.)
	 * @param group
	 * @return
	 */
	public static String viewsBuildCommandClassFromGroup(Element group)
	{
	    String groupCommand = group.getAttributeValue("command");
	    // "user" gives "CommandsUser"; an empty command throws.
	    groupCommand = groupCommand.substring(0,1).toUpperCase()+groupCommand.substring(1);
		return "Commands"+groupCommand;
	}

	public static String viewsBuildGROUPInfoString(Element group)
	{
		String message = "GROUP NAME: '" + group.getAttributeValue("name") +
						 "'   COMMAND: '" + group.getAttributeValue("command") +
						 "'   TYPE: '" + group.getAttributeValue("type") +
						 "'   NICK: '" + group.getAttributeValue("nick") +
						 "'";
		return message;
	}

	/** Construye el jsp o una referencia o una caja con nombre JSP a partir de las reglas de carpetas donde se almacenan los ficheros de la aplicación.
	 * Sin embargo, el Elemento se puede saltar si se elige no pasarlo como parámetro (null).
	 * @param group: grupo al que pertenece la acción.  Se puede omitir (null) y se toma el padre de la acción.
	 * @param action: el Element action
	 * @type: el tipo de estrtuctura (carpetas) que utilizamos, de tipo: 0 = group[Nick], 1 = group[Name], 2 = group[Command], 3 = ninguna carpeta (todo el .JSP en la carpeta raiz)
	 * 		 4 = unión de nick y action en el nombre del fichero en un mismo directorio raiz, 5 = carpeta group[Type] con unión de nick y action en el nombre del fichero
	 * @param withInitialBar: si incluimos o no la barra inicial
     * @param onlyPath: si incluimos todo el nombre del fichero ó solamente el path hasta llegar a la carpeta.
	 * @return El jsp.
	 */
	public static String viewsBuildJSP(Element group, Element action, int type, boolean withInitialBar, boolean onlyPath)
	{
	    if(group == null) //Hemos pasado como null al element 'group', esto es porque forzamos a que se vaya solo por el 'action'.
	    {
	        group = action.getParentElement();
	    }
	    
		String jspName = null;
		
	    String groupNick = group.getAttributeValue("nick");
	    String groupName = group.getAttributeValue("name");
	    String groupType = group.getAttributeValue("type");
	    String groupCommand = group.getAttributeValue("command");
	    String actionName = action.getChild("name").getTextTrim();
	    
	    String dirBar = "/";
	    String separator = "-";
	    String fileExtension = ".jsp";
        String initialDirBar = "/";
        if(!withInitialBar)
        {
        	initialDirBar = "";
        }
        
        // Example with nick "usr", group type "service" and action "log-in": type 0 gives
        // "/usr/log-in.jsp", 3 gives "/log-in.jsp", 4 gives "/usr-log-in.jsp" and 5 gives
        // "/service/usr-log-in.jsp". With onlyPath, types 3 and 4 give only the initial bar, or
        // "".
        switch (type)
        {
            case 0: //Naming = Nick
            {
                jspName = initialDirBar + groupNick + dirBar;
                if(!onlyPath)
                	jspName += actionName + fileExtension;
                break;
            }
            case 1: //Naming = Name
            {
                jspName = initialDirBar + groupName + dirBar;
                if(!onlyPath)
                	jspName += actionName + fileExtension;
                break;
            }
            case 2: //Naming = Command
            {
                jspName = initialDirBar + groupCommand + dirBar;
                if(!onlyPath)
                	jspName += actionName + fileExtension;
                break;
            }
            case 3: //Naming = Ninguna carpeta (todo el .JSP en la carpeta raiz)
            {
                jspName = initialDirBar;
                if(!onlyPath)
                	jspName += actionName + fileExtension;
                break;
            }
            case 4: //Naming = Unión de nick y action en el nombre del fichero en un mismo directorio raiz
            {
                jspName = initialDirBar;
                if(!onlyPath)
                	jspName += groupNick + separator + actionName + fileExtension;
                break;
            }
            case 5: //Naming = group type
            {
                jspName = initialDirBar + groupType + dirBar;
                if(!onlyPath)
                	jspName += groupNick + separator + actionName + fileExtension;
                break;
            }
            default: //Naming = Nick
            {
            	// The default ignores withInitialBar and onlyPath and always builds the full nick
            	// path.
            	jspName = dirBar + groupNick + dirBar + actionName + fileExtension;
            	break;
            }
        }
		return jspName;
	}

	/** Construye el jsp o una referencia o una caja con nombre JSP a partir de las reglas de carpetas donde se almacenan los ficheros de la aplicación
	 * y un prefijo de path.<br>
     * Devuelve un string iniciado con barra '/'.
	 * @param group: grupo al que pertenece la acción.  Se puede omitir (null) y se toma el padre de la acción.
	 * @param action: el Element action
	 * @param jspNameType: el tipo de estrtuctura (carpetas) que utilizamos, ver 'viewsBuildJSP'.
     * @param onlyPath: si incluimos todo el nombre del fichero ó solamente el path hasta llegar a la carpeta.
	 * @param prefixPath: el prefijo de path.
	 * @return El jsp.
	 */
	public static String viewsBuildJSPWithPrefixPath(Element group, Element action, String prefixPath, int jspNameType, boolean onlyPath)
	{
		String jspName = null;
        
        //Si el prefijo ya acaba en barra, no ponemos la barra inicial.
        if(prefixPath.equalsIgnoreCase("") || prefixPath.charAt(prefixPath.length()-1) != '/')
        {
            jspName = prefixPath + viewsBuildJSP(group, action, jspNameType, true, onlyPath);
        }
        else
        {
            jspName = prefixPath + viewsBuildJSP(group, action, jspNameType, false, onlyPath);
        }
        // A prefix without a leading slash gets one, so "app" gives "/app/usr/x.jsp".
        if(jspName.charAt(0) != '/')
        {
            jspName = '/' + jspName;
        }
        
		return jspName;
	}

	/** Monta el nombre del método de una acción a partir de su elemento <name>: los guiones pasan a caja alta y se antepone 'action'.
	 * @param action: el Element action.
	 * @return La cadena con el nombre del método.
	 */
	public static String viewsBuildMethodFromAction(Element action)
	{
		String method = action.getChild("name").getTextTrim();
		
		//La tranformación guiones a caja alta:
		int index = method.indexOf("-");
		// Each hyphen is removed and the next character uppercased, so "log-in-user" gives
		// "actionLogInUser". Precondition: the name does not end with a hyphen.
		while(index>=0)
		{
			method = method.substring(0,index) + method.substring(index+1,index+2).toUpperCase() + method.substring(index+2);
			index = method.indexOf("-");
		}
		//Primera letra a mayúsculas
		method = method.substring(0,1).toUpperCase() + method.substring(1);
		
		return "action"+method;
	}

	/** Construye el id del screen.
	 * @param group: grupo al que pertenece la acción.  Se puede omitir (null) y se toma el padre de la acción.
	 * @param action: el Element action
	 * @param type: 0 = group[Nick], 1 = group[Name], 2 = group[Command], else (default) = group[Nick]/action
     * @param lineDown: si cambiamos los guiones medios por barras inferiores.
	 * @return El id del screen.
	 */
	public static String viewsBuildScreenId(Element group, Element action, int type, boolean lineDown)
	{
        if(group == null) //Hemos pasado como null al element 'group', esto es porque forzamos a que se vaya solo por el 'action'.
        {
            group = action.getParentElement();
        }

	    String screenName = null;
	    
	    String groupNick = group.getAttributeValue("nick");
	    String groupName = group.getAttributeValue("name");
	    String groupCommand = group.getAttributeValue("command");
	    String actionName = action.getChild("name").getTextTrim();
	    
	    String separator = "-";
	    switch (type)
	    {
	        case 0:
	        {
	            screenName = groupNick + separator + actionName;
	            break;
	        }
	        case 1:
	        {
	            screenName = groupName + separator + actionName;
	            break;
	        }
	        case 2:
	        {
	            screenName = groupCommand + separator + actionName;
	            break;
	        }
	        default:
	        {
	            screenName = groupNick + separator + actionName;
	            break;
	        }
	    }
        // Nick "usr" and action "log-in" give "usr-log-in", or "usr_log_in" with lineDown.
        if(lineDown)
        	screenName = screenName.replace('-', '_');
		return screenName;
	}

    /** Construye el id del screen.  En caso de que las accion sea de tipo 'submit', entonces
     * debe de tomarse el screen de 'home' (lo veremos por si tiene o no tag 'is-group-homepage').
     * Si no hay 'home', se devuelve el predefinido por defecto.
     * 
     * @param group: grupo al que pertenece la acción.  Se puede omitir (null) y se toma el padre de la acción.
     * @param action: el Element action
     * @param type: 0 = group[Nick], 1 = group[Name], 2 = group[Command], else (default) = group[Nick]/action
     * @param lineDown: si cambiamos los guiones medios por barras inferiores.
     * @param defaultSubmitScreen: el screen predefinido en caso de no encontrar la acción de 'home'.
     * @return El id del screen.
     */
    public static String viewsBuildScreenId(Element group, Element action, int type, boolean lineDown, String defaultSubmitScreen)
    {
        if(group == null) //Hemos pasado como null al element 'group', esto es porque forzamos a que se vaya solo por el 'action'.
        {
            group = action.getParentElement();
        }

        String screenName = null;
        
		// A submit action takes the screen of its group's home action. The home search looks
		// anywhere in the group except 'examples'.
		if(action.getAttributeValue("type").equalsIgnoreCase("submit"))
        {
        	Element homeTag = recursiveParameterSearch(group, "is-group-homepage");
			if(homeTag == null)
			{
			    screenName = defaultSubmitScreen;
			}
			else
			{
			    Element homeAction = homeTag.getParentElement();
			    screenName = viewsBuildScreenId(group, homeAction, type, lineDown);
			}
        }
        else
        {
            screenName = viewsBuildScreenId(group, action, type, lineDown);
        }
        return screenName;
    }

	/**Construye el titulo para incluir en el fichero JSP.
	 * @param group: grupo al que pertenece la acción
	 * @param action: el Element action
	 * @param type: 0 = button, 1 = menuitem, 2 = title
	 * @param actionCaptionType: cualquiera de: 'button-caption', 'menuitem-caption', 'title-caption'
	 * @param defaultTitle: el título por defecto en caso de que se omita 'action'.
	 * @return El título (cadena) ó bien null.
	 */
	public static String viewsBuildTitle(Element group, Element action, int type, String actionCaptionType, String defaultTitle)
	{
		String caption = null;
		
		// Outside 0..2 the result is null; within that range, type changes behaviour only when it
		// is 2.
		if(type<0 || type>2)
		{
			return caption; //null por inicialización
		}
		if(action!=null)
		{
			if(action.getChildren(actionCaptionType).size() != 0)
				caption = action.getChild(actionCaptionType).getTextTrim();
			// The group caption is appended only when the action caption was found, so "Edit" and
			// "Users" give "Edit   (Users)".
			if(type == 2 && group != null && caption != null)
			{
				if(group.getChildren("caption").size() != 0)
					caption += "   (" + group.getChild("caption").getTextTrim() + ")";
			}
		}
		else
		{
			// Without an action, defaultTitle must be non-null.
			caption = defaultTitle.trim();
		}
		return caption;
	}

	/**Obtiene el pane con el texto en el formato correspondiente a la CAJA del formulario.
	 * @param viewElement: el documento entero de 'views'
	 * @param templateName: el nombre de la template (sin extensión)
	 * @param identificationText: el texto que nos identifica el 'text' inicial del fichero HTML de view. Es el que nos refiere a la CAJA.
	 * @return El id del pane en formato cadena ó NULL si no se encuentra.
	 */
	public static String viewsGetPaneIdInTemplate(Element viewElement, String templateName, String identificationText)
	{
		String paneId = null;
		Element pane = null;
		Element template = null;
	    List templates = viewElement.getChildren("template");
	    Iterator itTemplates = templates.iterator();
	    while(itTemplates.hasNext())
	    {
	    	template = (Element)itTemplates.next();
	        if(template.getAttributeValue("id").equalsIgnoreCase(templateName))
	        {
	        	break;
	        }
	        template = null;
	    }
	    if(template != null)
	    {
		    List panes = template.getChildren("pane");
		    Iterator itPanes = panes.iterator();
		    while(itPanes.hasNext())
		    {
		    	pane = (Element)itPanes.next();
		        // Panes without 'text' are skipped, matching ignores case and the first match
		        // wins. Templates need an 'id'.
		        if(pane.getAttribute("text") == null)
		        {
		        	pane = null;
		        	continue;
		        }
		        if(pane.getAttributeValue("text").equalsIgnoreCase(identificationText))
		        {
		        	break;
		        }
		        pane = null;
		    }
	    }
	    if(pane != null)
	    {
	    	paneId = pane.getAttributeValue("id");
	    }
	    return paneId;
	}

	/** Busca la view con el nombre dado.  Si hubiera más de un con el mismo nombre devuelve
	 * el primero que encuentra.
	 * @param doc: el documento XML de 'views'
	 * @param viewName: el nombre de la view.
	 * @return El elemento encontrado al que nos referíamos.
	 */
	public static Element viewsGetView(Document doc, String viewName)
	{
		Element view = null;
		List views = doc.getRootElement().getChildren("view");
		Iterator itViews = views.iterator();
		while(itViews.hasNext())
		{
			view = (Element)itViews.next();
			// Each view needs an 'id' attribute.
			if(view.getAttributeValue("id").equalsIgnoreCase(viewName))
			{
				break;
			}
			view = null;
		}
		return view;
	}
	/** Construye la clave del hash en base a dos cadenas unidas por el separador "-ie3pgf-".
	 * @param one
	 * @param two
	 * @return La cadena-clave generada.
	 */
	public static String hashMake(String one, String two)
	{
	    // "a" and "b" give "a-ie3pgf-b". Keys stay distinct only while the parts do not contain
	    // the separator.
	    return one + "-ie3pgf-" + two;
	}

	/**Obtiene un formato estilo pretty al salir del fichero.
	 * @param newLines = no se usa.
	 * @param indent = cadena de indentación, por defecto "    ".
	 * @param normalize = no se usa.
	 * @param encoding = enconding de salida para el fichero, p.e. "UTF-8" ó "ISO-8859-1".
	 * @return El XMLOutputter configurado.
	 */
	public static XMLOutputter viewsGetXMLOutputter(boolean newLines, String indent, boolean normalize, String encoding)
	{
	    XMLOutputter out = new XMLOutputter();
		// The pretty format trims text content and indents with the given string.
		Format xmlFormat = Format.getPrettyFormat();
		xmlFormat.setIndent(indent);
		xmlFormat.setEncoding(encoding);
		out.setFormat(xmlFormat);
	    
	    return out;
	}

	public static String utilFromArrayToString(String[] pageTypeMatrix)
	{
		String ptm = "";
	    if(pageTypeMatrix != null)
	    {
	        ptm = "(";
	        String element = null;
	        for(int i=0;i<pageTypeMatrix.length;i++)
	        {
	            // {"a","b"} gives "('a','b')", and a null entry prints as 'null'. A null array
	            // gives "(-nulo-)".
	            element = "'" + pageTypeMatrix[i] + "'";
	            if(element == null || element.equalsIgnoreCase(""))
	                break;
	            if(i != 0)
	                ptm += ",";
	            ptm += element;
	        }
	        
	        ptm += ")";
	    	return ptm;
	    }
	    ptm = "(-nulo-)";
		return ptm;
	}

	public static String utilFromVectorToString(Vector pageTypeMatrix)
	{
		String ptm = "";
	    if(pageTypeMatrix != null)
	    {
	        ptm = "(";
	        String element = null;
	        Iterator iter = pageTypeMatrix.iterator();
	        int i=0;
	        while(iter.hasNext())
	        {
	            element = "'" + (String)iter.next() + "'";
	            if(element == null || element.equalsIgnoreCase(""))
	                break;
	            if(i != 0)
	                ptm += ",";
	            i++;
	            ptm += element;
	        }
	        
	        ptm += ")";
	    	return ptm;
	    }
	    ptm = "(-nulo-)";
		return ptm;
	}

	/** Devuelve una cadena con una clave para un String[].
	 * La cadena está separada por el caracter '-' y se corta en el primer elemento nulo o vacío.
	 * @param pageTypeMatrix
	 * @return La cadena clave.
	 * @throws Exception si el array es null.
	 */
	public static String utilFromArrayToStringKey(String[] pageTypeMatrix) throws Exception
	{
	    if(pageTypeMatrix == null)
	        throw new Exception("pageTypeMatrix es nulo. Abortamos en 'utilFromArrayToStringKey'.");
	    
		String key = "";
        String keyElement = null;
        for(int i=0;i<pageTypeMatrix.length;i++)
        {
        	keyElement = pageTypeMatrix[i];
            // Stops at the first null or empty entry, so {"a","b","","c"} gives "a-b".
            if(keyElement == null || keyElement.equalsIgnoreCase(""))
                break;
            if(i != 0)
                key += "-";
            key += keyElement;
        }
    	return key;
	}

	public static String utilArrayToStringSerialLowerCase(Vector v, String separator)
	{
		Vector unique = new Vector();
		String key = "";
        String keyElement = null;
        boolean isFirst = true;
        int i=0;
    	Iterator<String> it = v.iterator();
        while(it.hasNext())
        {
        	keyElement = it.next();
            // Duplicates are removed after lowercasing, keeping first-seen order, so
            // {"B","b",null,"a"} with "," gives "b,a". Elements must be Strings.
            if(keyElement != null && !keyElement.equalsIgnoreCase(""))
            {
            	keyElement = keyElement.toLowerCase();
                if(!unique.contains(keyElement))
                {
                    if(isFirst)
                        isFirst = false;
                    else
                        key += separator;
                    key += keyElement;
                    
                    unique.add(keyElement);
                }
            }
            i++;
        }
        unique.clear();
    	return key;
	}

	public static String[] utilObjectToArray(Object stringOArray)
	{
		String[] roles = null;
		if(stringOArray != null)
		{
		    // An exact class test: only String and String[] are accepted.
		    if(stringOArray.getClass() == String.class)
		    {
		        String tempString = (String)stringOArray;
		        // An empty String gives null. A String[] is copied with null entries replaced by
		        // "-- NULL --", and an empty array gives null.
		        if(!tempString.equalsIgnoreCase(""))
		        {
		            roles = new String[1];
		            roles[0] = tempString;
		        }
		    }
		    else if(stringOArray.getClass() == String[].class)
		    {
		        roles = (String[])stringOArray;
		    }
		    else
		    {
		        String message = "El primer parámetro de la función 'SiteOrgDocUtils.utilObjectToArray' solo puede ser de 2 tipos: o String (un rol) o bién un array String[] con múltiples roles y en cambio se ha pasado un objeto de clase: " + stringOArray.getClass().toString();
		        log.error(message);
		        return null;
		    }
		}
		if(roles == null)
			return null;
		
        Vector<String> v = new Vector<String>();
        String tempRole = null;
        for(int i=0;i<roles.length;i++)
        {
            tempRole = roles[i];
            if(tempRole == null)
            {
                v.add("-- NULL --");
            }
            else
            {
                v.add(tempRole);
            }
        }
        String[] rolesOK = null;
        if(v.size() != 0)
        {
            rolesOK = new String[v.size()];
            int i=0;
            Iterator<String> iter = v.iterator();
            while(iter.hasNext())
            {
                rolesOK[i] = iter.next();
                i++;
            }
            return rolesOK;
        }
        return rolesOK;
	}

    /** Devuelve una cadena (String) con una clave a partir de un Vector.
     * Insertar la separación (*not check*).
     * @param v
     * @param separator='*'
     * @return La clave cadena (String), o "--NULL--" / "--EMPTY VECTOR--" si el Vector es null o vacío.
     */
    public static String utilArrayToStringNotCheck(Vector v, String separator)
    {
        if(v == null)
            return "--NULL--";
        // An empty Vector gives "--EMPTY VECTOR--", while the array overload gives "--NULL--".
        if(v.size() == 0)
            return "--EMPTY VECTOR--";
        String key = "";
        String keyElement = null;
        boolean isFirst = true;
        int i = 0;
        Iterator<String> it = v.iterator();
        while(it.hasNext())
        {
            keyElement = it.next();
            if(isFirst)
                isFirst = false;
            else
                key += separator;
            // {"a",null} with "*" gives "a*NULL".
            key += keyElement==null?"NULL":keyElement;
            i++;
        }
        return key;
    }

    /** Devuelve una cadena (String) con una clave a partir de cualquier entrada que entre y soporte el 'utilObjectToArray'.
     * Insertar la separación (*not check*).
     * @param o
     * @param separator='*'
     * @return La clave cadena (String), o "--NULL--" si no hay elementos.
     */
    public static String utilObjectToStringNotCheck(Object o, String separator)
    {
        // Any input rejected by utilObjectToArray, and an empty String, end as "--NULL--".
        String[] matrix = utilObjectToArray(o);
        return utilArrayToStringNotCheck(matrix, separator);
    }

    /** Devuelve una cadena (String) con una clave a partir de un Array de Strings.
     * Insertar la separación (*not check*).
     * @param matrix
     * @param separator='*'
     * @return La clave cadena (String), o "--NULL--" si el array es null o vacío.
     */
    public static String utilArrayToStringNotCheck(String[] matrix, String separator)
    {
        if(matrix == null)
            return "--NULL--";
        if(matrix.length == 0)
            return "--NULL--";
        String key = "";
        String keyElement = null;
        boolean isFirst = true;
        for(int i=0;i<matrix.length;i++)
        {
            keyElement = matrix[i];
            if(isFirst)
                isFirst = false;
            else
                key += separator;
            key += keyElement==null?"NULL":keyElement;
        }
        return key;
    }

    public static String utilArrayToStringSerialLowerCase(String[] array, String separator)
	{
        // A null array gives null, not "".
        if(array == null)
            return null;

		Vector unique = new Vector();
		String key = "";
        String keyElement = null;
        boolean isFirst = true;
        for(int i=0;i<array.length;i++)
        {
        	keyElement = array[i];
            if(keyElement != null && !keyElement.equalsIgnoreCase(""))
            {
            	keyElement = keyElement.toLowerCase();
                if(!unique.contains(keyElement))
                {
                    if(isFirst)
                        isFirst = false;
                    else
                        key += separator;
                    key += keyElement;
                    
                    unique.add(keyElement);
                }
            }
        }
        unique.clear();
    	return key;
	}

	/** <b>Convierte uan cadena en un nombre adecuado a JAVA</b><br>
	 * Esta funcion elimina todos los caracteres que no son letras y pasa a mayúsculas
	 * la letra que sigue a cada uno de ellos, para dejar una cadena ya lista
	 * para usar como nombre de metodo, clase, etc.
	 * @param name cadena a convertir
	 * @param firstLetterIsUpperCase si la primera letra se pasa a mayúsculas
	 * @return cadena con la conversion hecha por la funcion
	 */
	public static String toJavaName(String name, boolean firstLetterIsUpperCase)
	{
	    StringBuffer res = new StringBuffer();

	    boolean nextIsUpperCase = firstLetterIsUpperCase;
	    for (int i = 0; i < name.length(); i++)
	    {
			char c = name.charAt(i);
			// Uppercasing is applied before the letter test. Every non-letter, digits too, is
			// dropped and capitalises the next letter: "user-name_2x" with true gives "UserNameX",
			// and "user-name" with false gives "userName".
			if(nextIsUpperCase)
				c = Character.toUpperCase(c);

			if(Character.isLetter(c))
			{
				res.append(c);
				nextIsUpperCase = false;
			}
			else
		        nextIsUpperCase = true;
	    }
	    return res.toString();
	}

	/** Cuenta las apariciones del token 'c' en la cadena 'name'.
	 * @param name
	 * @param token
	 */
	public static int stringTokenCounter(String name, char token)
	{
	    int apariciones = 0;
	    for (int i = 0; i < name.length(); i++)
	    {
			char c = name.charAt(i);
			if(c == token)
				apariciones ++;
	    }
	    return apariciones;
	}

	/** Convierte una matriz de Strings a un formato normal interpretable:
	 * @param namesLabels: la matriz de cadenas.
	 * @param prefix1: un prefijo por cada una de las entradas
	 * @param prefix2: Un string de Strings (valores adicionales del prefijo en función
	 * de la posición)
	 * @return
	 */
	public static String matrixOfStrings2String(String[][] namesLabels, String prefix1, String[] prefix2)
    {
	    String out = "";
	    
	    boolean usePrefix2 = false;
	    if(namesLabels != null && namesLabels.length > 0)
	    {
		    int s1 = namesLabels.length;
		    int s2 = 0;
		    
	        for(int i=0;i<s1;i++)
	        {
	        	s2 = namesLabels[i].length;
	        	// prefix2 is used for a row only when its length equals that row's length; rows
	        	// may differ in length.
	        	usePrefix2 = prefix2!=null && prefix2.length==s2;
		        for(int j=0;j<s2;j++)
		        {
			        out += "\n" + prefix1 + (usePrefix2?prefix2[j]:"") +
			        		"   --> " + namesLabels[i][j];
		        }
	        }
	    }
		return out;
    }

	/** Convierte un vector de Strings a un formato normal interpretable:
	 * @param
	 * @param
	 * @return
	 */
	public static String vectorOfStrings2String(String prefix, Vector v)
    {
	    String out = "";
	    
		Iterator it = v.iterator();
		Object obj = null;
		String value = null;
		while(it.hasNext())
		{
			obj = it.next();
			if(obj == null)
			{
				value = "-- STRING IS NULL --";
			}
			else
			{
				value = (String)obj;
			}
			out += "\n" + prefix + " " + value;
		}
		return out;
    }

	/** Convierte un vector de Strings a un formato normal interpretable:
	 * @param prefix: prefijo con el cual se empieza la cadena por cada cadena.
	 * @param v: el Vector
	 * @param counter: array de 1 entero, nos va sir-viendo para guardar el número de iteraciones que hemos necesitado
	 * @return
	 */
	public static String vectorOfStrings2String(String prefix, Vector v, int[] counter)
    {
	    String out = "";
	    
		Iterator it = v.iterator();
		Object obj = null;
		String value = null;
		// counter needs at least one slot. It is reset to 0 and ends equal to v.size().
		counter[0] = 0;
		while(it.hasNext())
		{
			obj = it.next();
			if(obj == null)
			{
				value = "-- STRING IS NULL --";
			}
			else
			{
				value = (String)obj;
			}
			out += "\n" + prefix + " " + value;
			counter[0]++;
		}
		return out;
    }

	/** Convierte dos vectores de Strings que contienen información a un formato normal
	 * interpretable.<br>
	 * Funciona suponiendo que los vectores tienen el mismo tamaño.
	 * @param
	 * @param
	 * @return
	 */
	public static String vectorOfStrings2String(String p, Vector v, Vector v1)
	{
	    String out = "";
	    
		Iterator it = v.iterator();
		Iterator it1 = v1.iterator();
		while(it.hasNext())
		{
			// Precondition: v1 has at least as many elements as v, and all elements are Strings.
			out += "\n" + p + " ('" + ((String)it.next()) + "','" + ((String)it1.next()) + "')";
		}
		return out;
	}

	/** Dado un array de enteros, devuelve si todos los números son el mismo (por
	 * igualdad) o bien si no es el caso.<br>
	 * @param n: el array de enteros a comprobar su homogeneidad
	 * @return
	 */
	public static boolean allIntegersAreTheSame(int[] n)
	{
	    // null, empty and one-element arrays count as all the same.
	    if(n == null || n.length == 0 || n.length == 1)
	    {
	        return true;
	    }
        boolean areAllTheSame = true;
        int previous = n[0];
        for(int i=1;i<n.length;i++)
        {
            if(previous != n[i])
            {
                areAllTheSame = false;
                break;
            }
            previous = n[i];
        }
        return areAllTheSame;
	}

	/** Dada una input String cualquiera (palabras separadas por espacios) busca la primera palabra que contiene el prefijo
	 * (prefix) y devuelve lo que sigue al prefijo en esa palabra.<br>
	 * Por ejemplo si prefix='to=' y contenido='to=abc123&cookie=0' nos devuelve
	 * 'abc123&cookie=0'.
	 * @param input: cadena a inspeccionar.
	 * @param prefix: prefijo para sacar cadena.
	 * @return String encontrada ó 'vacía'.
	 */
	public static String stringSufixExtractor(String input, String prefix)
    {
	    String sufix = "";
	    if((input!=null) && !input.equalsIgnoreCase("") && (prefix!=null) &&
	    	!prefix.equalsIgnoreCase(""))
	    {
		    // Splits on single spaces, and the prefix may appear anywhere in a word, so "xto=1"
		    // with "to=" gives "1". The first word containing it wins.
		    String[] m = input.split(" ");
		    String value = null;
		    int prefixLong = prefix.length();
		    int pos = 0;
		    for(int i=0;i<m.length;i++)
		    {
		    	value = m[i].trim();
		    	pos = value.indexOf(prefix);
		    	if(pos != -1) //Centinela 1 (Indicador de que sí tiene prefijo)
		    	{
		    		sufix = value.substring(pos+prefixLong);
		    		break;
		    	}
		    }
	    }
    	return sufix;
    }

	/** Devuelve el directorio pasado por parámetro terminado con 'bar' si no termina ya en / o en \\.
	 * @param inputDir: el directorio candidato para terminar con 'bar'(ó no.)
	 * @param bar: caracter por el cual el String va a terminar  el inputDir si ya no
	 * lo hubiera.
	 * @return
	 *
	 */
	public static String putTheDirectoryBar(String inputDir, char bar)
	{
	    // Precondition: inputDir is not empty.
	    char lastChar = inputDir.charAt(inputDir.length()-1);
	    if(lastChar != '/' && lastChar != '\\')
	        return inputDir + bar;
	    else
	        return inputDir;
	}

	/** Introduce el lenguaje de la traslación en todas las traslaciones sumistradas (K).
	 * @param Hashtable t: la HashTable de trasnlations, donde cada valor es un documento de traducción.
	 * @return Una Hashtable tt con el lenguaje como clave y la tabla de palabras como valor.
	 */
	public static Hashtable putLanguageInTheKeyAndGetWords(Hashtable t)
	{
		String language = null;
		Document translation = null;
		Hashtable tt = new Hashtable();
		Hashtable words = null;
		String palabraTraducida = null;
		Enumeration fileNames = t.keys();

    	while(fileNames.hasMoreElements())
		{
	        translation = (Document)t.get(fileNames.nextElement());
			// Precondition: each translation root has a 'to' attribute, since Hashtable rejects
			// null keys. Two files with the same language replace each other's word table whole.
			language = (translation.getRootElement()).getAttributeValue("to");

	        words = new Hashtable();
		    List wordsList = translation.getRootElement().getChildren("word");
		    Iterator itWords = wordsList.iterator();
		    while(itWords.hasNext())
		    {
		        Element word = (Element)itWords.next();
		        String palabraBase = word.getAttributeValue("base");
		        palabraTraducida = word.getAttributeValue("tx"); //tx = translation
		        // Words with an empty base or translation are skipped.
		        if(palabraBase != null && palabraTraducida != null && !palabraBase.equalsIgnoreCase("") && !palabraTraducida.equalsIgnoreCase(""))
		        	words.put(palabraBase, palabraTraducida);
		    }
		    tt.put(language, words);
		}
		return tt;
	}

	/** Devuelve un número al azar entre 0 y 'max'-1 (0 si 'max' no es positivo).
	 * @param int max: o rango de numero
	 * @return el número aleatorio pedido.
	 */
    public static int getRandomNumber(int max)
    {
    	if(max == 0 || max < 0)
    		return 0;
		// A new Random is created on every call.
		Random rnd = new Random();
		// nextFloat is in [0,1), but float rounding of the product can reach max for large max.
		// The clamp keeps the result in 0..max-1.
		int pointer = (int)(rnd.nextFloat() * max);
		if(pointer > max-1)
			pointer = max-1;
		if(pointer < 0)
			pointer = 0;
		return pointer;
    }

    /** Devuelve un item seleccionado al azar.
    * @param items: la matriz-conjunto de Strings con los items a elegir.
    * @return el String solicitado si el array no es NULL o es de cero items y si no, es null.
    */
    public static String getRandomString(String[] items)
    {
    	if(items == null || items.length == 0)
    		return null;
		return items[getRandomNumber(items.length)];
    }

    /** Devuelve un item seleccionado al azar.
    * @param items: la Vector-conjunto de Strings con los items a elegir.
    * @return el String solicitado si el array no es NULL o es de cero items y si no, es null.
    */
    public static String getRandomString(Vector items)
    {
    	if(items == null || items.size() == 0)
    		return null;
		return (String)items.get(getRandomNumber(items.size()));
    }

    /** Devuelve hasta 'number' items distintos seleccionados al azar (como mucho number*10 intentos).
    * @param items: el Vector de Strings con los items a elegir.
    * @param number: el número de items pedidos.
    * @return el Vector con los items, o null si 'items' es null.
    */
    public static Vector<String> getRandomString(Vector items, int number)
    {
    	if(items == null)
    		return null;
    	Vector v = new Vector();
    	if(items.size() == 0)
    		return v;
    	// When number covers the whole vector, every item is returned in the original order, not
    	// shuffled.
    	if(number >= items.size())
    	{
    		Iterator it = items.iterator();
    		Object object = null;
    		while(it.hasNext())
    		{
    			object = it.next();
    			v.add((String)object);
    		}
    		return v;
    	}

    	// At most number*10 draws are made, and duplicates are discarded, so fewer than number
    	// items may come back. For example, 3 of 5 items get up to 30 draws. A number of 0 or less
    	// gives an empty vector.
    	int maxIterations = number * 10;
    	String item = null;
    	for(int i=0;i<maxIterations;i++)
    	{
    		if(v.size() >= number)
    			break;
    		item = getRandomString(items);
    		if(!v.contains(item))
    		{
    			v.add(item);
    		}
    	}
    	return v;
    }

	public static Vector<String> getRandomString(String[] items, int number)
	{
		Vector v = new Vector();
	    for(int i=0;i<items.length;i++)
	    {
	    	v.add(items[i]);
	    }
	    return getRandomString(v, number);
	}

	/** Dada una acción nos indica si es o no de tipo virtual o ficticio según que su
	 * grupo padre se llame 'virtualfakegroup'.<br>
	 * @param action
	 * @return True si lo es.<br>
	 */
	public static boolean utilIsVirtualActionByGroupName(Element action)
    {
    	Element group = action.getParentElement();
    	if(group == null)
    		return false;
    	String groupName = group.getAttributeValue("name");
    	if(groupName == null)
    		return false;
    	// The name is compared ignoring case.
    	return groupName.equalsIgnoreCase("virtualfakegroup");
    }

    /** Dada una acción nos indica si es o no de tipo virtual o ficticio según que su
     * 'name' empiece por 'action_va_'.<br>
     * @param action
     * @return True si lo es.<br>
     */
    public static boolean utilIsVirtualActionByActionName(Element action)
    {
    	String actionName = action.getChild("name").getTextTrim();
    	// Precondition: a 'name' child exists. The prefix test is case-sensitive.
    	return actionName.startsWith("action_va_");
    }

    /** Devuelve la acción en formato 'acción, grupo, comando' lista para debuguearse o lo
     * que sea menester.
     * @param action: elemento ACTION original
     * @return
     */
    public static String utilActionToString(Element action)
    {
    	String name = action.getChild("name").getTextTrim();
    	Element groupElement = action.getParentElement();
        String groupName = groupElement.getAttributeValue("name");
        String groupCommand = groupElement.getAttributeValue("command");
        return "ACTION[name, groupName, groupCommand]=(" + name + ", " + groupName + ", " + groupCommand + ")";
    }

    /** Devuelve el elemento GROUP en formato 'grupo, comando' lista para debuguearse o o lo
     * que sea menester.
     * @param group: elemento GROUP original
     * @return
     */
    public static String utilGroupToString(Element group)
    {
        String groupName = group.getAttributeValue("name");
        String groupCommand = group.getAttributeValue("command");
        return "GROUP[groupName, groupCommand]=(" + groupName + ", " + groupCommand + ")";
    }

	/** Devuelve la action en formato 'comando: acción' lista para debuguearse o lo que sea menester.
	 * @param refAction: elemento REF-ACTION original
	 * @return
	 */
	public static String utilRefActionToString(Element refAction)
	{
	    String command = refAction.getAttributeValue("command");
	    String action = refAction.getAttributeValue("action");
		return "REF_ACTION[command, action]=(" + command + ", " + action + ")";
	}

    /** Extrae la acción cuyo nombre coincide con la cadena real, ponemos como condición en la búsqueda el nombre 'name'.
     * @param group: el grupo.
     * @param actionName: el nombre del elemento @action que quiero buscar.
     * @return El primer elemento action con ese nombre o null si no se ha encontrado uno.
     */
    public static Element utilGetActionInThisGroup(Element group, String actionName)
    {
        List actions = group.getChildren("action");
        Element foundAction = null;
        Element action = null;
    	Iterator<Element> iter = actions.iterator();
        while(iter.hasNext())
        {
        	action = iter.next();
            //Buscamos la acción a ver si coincide:
            if(action.getChild("name").getTextTrim().equalsIgnoreCase(actionName))
            {
            	foundAction = action;
                break;
            }
        }
		return foundAction;
    }

	/** Carga todos los tags con nombre 'tagName' como parámetros, y también los atributos de 'tagFather'.
	 * @param params: Hashtable donde cargaremos los parámetros.
	 * @param tagFather: tag padre que nos carga el tag tagName con parámetros.
	 * @param tagName: el tag en cuestión el corazón de este conglomerado donde se extraen los parámetros.
	 * @param atName: el nombre del atributo con el name.
	 * @param atValue: el nombre del atributo con el value.
	 */
	public static void utilLoadParametersToHashtable(Hashtable params, Element tagFather, String tagName, String atName, String atValue)
	{
		List tags = tagFather.getChildren(tagName);
		Element tag = null;
		String name = null;
		String value = null;
    	Iterator iter = tags.iterator();
        while(iter.hasNext())
        {
        	tag = (Element)iter.next();
        	name = tag.getAttributeValue(atName);
        	value = tag.getAttributeValue(atValue);
            // Tags with an empty name or value are skipped.
            if(name != null && !name.equalsIgnoreCase("") && value != null && !value.equalsIgnoreCase(""))
            {
            	params.put(name, value);
            }
        }
        
        //ATRIBUTOS-HASH AÑADIDOS:
        List atts = tagFather.getAttributes();
        Attribute at = null;
    	Iterator iter1 = atts.iterator();
        while(iter1.hasNext())
        {
        	// Attributes of tagFather are added after the child tags, so an attribute overwrites a
        	// child parameter with the same name.
        	at = (Attribute)iter1.next();
        	name = at.getName();
        	value = at.getValue();
            if(value != null && !value.equalsIgnoreCase(""))
            {
            	params.put(name, value);
            }
        }
	}

    /** Carga el SiteOrg en memoria en la cache de tipo MultipleGroupPerCommandCache
     *
     * @param siteOrg
     */
    public static void utilFillMGPCCacheFromSiteOrg(SiteOrg siteOrg)
    {
        MultipleGroupPerCommandCache MGPCCache = siteOrg.getCacheGroupAction();
        // Cleared first so groups no longer in the document do not linger.
        MGPCCache.clear();
        Document doc = siteOrg.getDoc();
        // The document root is used as 'site', so it must have a 'layout' child.
        utilFillMGPCCacheFromDoc(MGPCCache, doc.getRootElement());
    }

    /** Carga todos los grupos del 'site' en formato JDOM dentro del MGPCCACHE.
     * @param MGPCCache
     * @param site
     */
    public static void utilFillMGPCCacheFromDoc(MultipleGroupPerCommandCache MGPCCache, Element site)
    {
        Iterator itSectores;
        Element sector = null;
        List sectores = site.getChild("layout").getChildren("sector");

        Iterator itGrupos;
        Element grupo = null;
        List grupos = null;
        
        itSectores = sectores.iterator();
        while(itSectores.hasNext())
        {
            sector = (Element)itSectores.next();
            grupos = sector.getChildren("group");
            itGrupos = grupos.iterator();
            while(itGrupos.hasNext())
            {
                grupo = (Element)itGrupos.next();
                MGPCCache.addGroupAndActions(grupo);
            }
        }
    }

    /** Copia los estados de ActionOrRefAction (referencia) en el item ya creado de un menú.
     * Solo lo copia si el atributo 'filterByStates' vale 'true'; si no, deja los estados visibles a null.
     * @param refAction
     * @param item
     */
    public static void utilCopyStatesFromActionOrRefActionToMenuItem(Element refAction, MenuItem item)
    {
        // Only "true" in any case enables filtering; anything else resets the visible states to
        // null.
        String isVisibleStatesSensible = refAction.getAttributeValue("filterByStates");
        //Solo filtramos por estados si el atributo 'filterByStates' vale 'true'.
        if(isVisibleStatesSensible == null || !isVisibleStatesSensible.equalsIgnoreCase("true"))
        {
            item.setVisibleStates(null);
            return;
        }
        
        //Copiamos al conjunto del item todos los estados marcados en 'showingStates' para ese refAction:
        Element showingStates = refAction.getChild("showingStates");
        if(showingStates == null)
        {
            // With filtering on but no states listed, the item's visible states are left as they
            // were.
            return;
        }
        List stateTags = showingStates.getChildren("state");
        if (stateTags.size() == 0)
            return;
        
        // States are added to any set already present rather than replacing it.
        if(item.getVisibleStates() == null)
            item.setVisibleStates(new HashSet());
        
        Iterator itStates = stateTags.iterator();
        Element stateTag = null;
        String state = null;
        while(itStates.hasNext())
        {
            stateTag = (Element)itStates.next();
            state = stateTag.getAttributeValue("stateName");
            if(state != null)
                item.getVisibleStates().add(state);
        }
    }
}
