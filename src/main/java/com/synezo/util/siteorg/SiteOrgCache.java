package com.synezo.util.siteorg;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class is a cache used in SiteOrgManager.
 */
public class SiteOrgCache {
	
	private Hashtable cache=null;
	private SiteOrgManager manager=null;
	private boolean multiple=false;
	private int depth=1;
	private Hashtable iterators=null;
	
	public SiteOrgCache(SiteOrgManager manager){
		this(manager,1);	
	}
	
	protected void clean(){
		if(cache!=null)
			cache.clear();
		iterators.clear();
	}
	
	/**
	 * A depth of 1 or less stores one instance per key. Above 1, each key holds a Vector of up to
	 * depth instances that are served in rotation.
	 */
	public SiteOrgCache(SiteOrgManager manager, int depth){
		this.manager=manager;
		this.cache=new Hashtable();
		this.iterators=new Hashtable();
		if(depth>1){
			this.depth=depth;
			this.multiple=true;	
		}else{
			this.depth=1;
			this.multiple=false;
		}
	}
	
	/**
	 * Keys are lowercased here and in getSiteOrg, so lookups ignore case. In single mode a
	 * repeated key replaces its instance. In multiple mode, adds beyond depth are dropped.
	 */
	protected void addSiteOrg(String key,SiteOrg s){
		key= key.toLowerCase();
		if(!multiple){
			cache.put(key, s);
		}else{
			Vector items=(Vector)cache.get(key);
			if(items==null){
				items=new Vector();
				cache.put(key, items);
				items.add(s);
			}else if(items.size()<this.depth){							
					this.itEnd(key,items);
					items.add(s);
					// The fresh iterator restarts the rotation at the first instance.
					this.itRestore(key,items);
			}
		}		
	}
	
	private Iterator itRestore(String key,Vector v){
		Iterator it=v.iterator();	
		this.iterators.put(key,it);
		return it;
	}	
	
	/**
	 * Runs the stored iterator of the key to its end.
	 */
	private void itEnd(String key,Vector v){
		Iterator it=null;
		synchronized(v){
			it= (Iterator)this.iterators.get(key);
			if(it!=null){
				while(it.hasNext()){					
					it.next();
				}
			}
		}
	}
	
	/**
	 * Returns the next instance of the key, starting again from the first
	 * one when all of them have been returned.
	 */
	private SiteOrg itNext(String key, Vector v){
		Iterator it=null;
		synchronized(v){
			it=(Iterator)this.iterators.get(key);
			if(it==null || !it.hasNext()){
				it=itRestore(key,v);
			}
		}
		return (SiteOrg)it.next();
	}
	
	/**
	 * Returns null for an unknown key. For instances A, B and C, successive calls return A, B, C,
	 * A.
	 */
	protected SiteOrg getSiteOrg(String key){
		key= key.toLowerCase();
		SiteOrg s=null;
		if(!multiple){
			s=(SiteOrg)cache.get(key);
		}else{
			Vector items=(Vector)cache.get(key);
			if(items!=null){				
				synchronized(items){
					s=itNext(key,items);	
				}
			}
		}		
		return s;
	}
	
	/**
	 * Returns the number of keys in the cache.
	 * 
	 * @return int
	 */
	public int number(){
		return cache.size();	
	}
	
	/**
	 * We will list the name, language and role of every SiteOrg in the cache,
	 * together with the memory in use.
	 * 
	 * @return String
	 */
	public String getReport(){
		String report="";
		String NL="\n";
		report+=NL;
		report+="INICIO  - REPORT CACHE SITEORG";	
		
		report+=NL;
		report+=NL;
		report+="SiteOrgManager esta funcionando en modo: ";	
		report+=NL+(manager.isMultilanguage()?"MULTILENGUAJE":"SIN MULTILENGUAJE");
		report+=NL;
		report+="La 'key' se construye en funcion de: "+(manager.isMultilanguage()?"rol + idioma":"rol");
		report+=NL;
		report+="Tenemos cacheados a "+number()+" instancias de la clase SiteOrg, que son las siguientes:";	
		
		Enumeration enumeration=cache.keys();
		SiteOrg s=null;
		String key=null;
		while(enumeration.hasMoreElements()){
			key=(String)enumeration.nextElement();
			// in multiple mode each key holds a Vector of instances
			Vector items=multiple?(Vector)cache.get(key):null;
			for(int i=0;i<(multiple?items.size():1);i++){
				s=(SiteOrg)(multiple?items.get(i):cache.get(key));
				report+=NL+"\tNombre: "+s.getSiteName();
				report+=NL+"\tLanguage: "+s.getLanguage();
				report+=NL+"\tRol: "+s.getRoleName();
				report+=NL;
			}
		}	
		
		report+=NL+"-La memoria ocupada es de: "+(Runtime.getRuntime().totalMemory()/1000000);
		// This is per key, not per instance: 200,000,000 bytes of total heap and 4 keys give 200 /
		// 4 = 50.0.
		report+=NL+"-Cada SiteOrg en memoria ocupa aproximadamente: "+Runtime.getRuntime().totalMemory()/1000000F/number()+" MByte.";
		report+=NL;
		report+=NL+"FIN      - REPORT CACHE SITEORG";		
		return report;	
	}
	
}
