/*
 * Turns the stored list of subsequent processes into objects and back. Loading reads the
 * subsequent_process node and builds one object per counter from its process or processmanual
 * entry. It then attaches default parameters and finally tops the list up with missing editable
 * processes, the three desktop functions and a none entry. Saving writes each object's kind and
 * default parameter, Base64 encoded, under its unique id. Two static fields carry the highest
 * counter used and the counter of a generated none entry across calls, so later ids keep counting
 * upward.
 */
package de.dalrefen.ecard.client.model;

import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.control.process.ProcessName;
import de.dalrefen.ecard.client.control.process.RootProcessName;
import de.dalrefen.ecard.client.util.XMLProperties;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SubsequentProcessFactory {


    private static final Logger LOG = LogManager.getLogger(SubsequentProcessFactory.class);
    private static final String SUBSEQUENT_PROCESS_KEY = "subsequent_process";
    private static final String PROCESS_KEY = "process";
    private static final String PROCESS_MANUAL_KEY = "processmanual";
    private static final String DEFAULT_PARAM_KEY = "default_param";

    /**
     * Counter given to the none entry added by fillInDefaultSubsequentProcess, or -1 while no such
     * entry was added.
     */
    private static int createNONEProcess = -1;
    /**
     * Highest counter read or handed out so far; nothing here resets it, so each load and each
     * getNextProcessCounter call continues from the last value.
     */
    private static int lastProcessCounter = -1;

    private SubsequentProcessFactory() {
        throw new IllegalStateException("Utility class");
    }
    
    
    /**
     * Order matters: objects must exist before parameters attach to them, and defaults come last
     * so they only fill gaps. Loaded entries appear in HashMap iteration order, not counter order.
     */
    public static List<SubsequentProcess> loadSubsequentProcess(XMLProperties properties)
    {
    	XMLProperties providerProperties = properties.getPropertiesForNode(SUBSEQUENT_PROCESS_KEY);
    	
        HashMap<String, SubsequentProcess> processHashMap = createSubsequentProcessFromProperties(providerProperties);
        fillSubsequentProcessWithParameter(providerProperties, processHashMap);

        List<SubsequentProcess> list = new ArrayList<>(processHashMap.values());
        
        fillInDefaultSubsequentProcess(list);
        
        return list;
            
    	
    }
    
    public static List<SubsequentProcess> loadDefaultSubsequentProcess()
    {
    	return SubsequentProcessFactory.loadSubsequentProcess(new XMLProperties());
    }

    private static void fillSubsequentProcessWithParameter(XMLProperties providerProperties, HashMap<String, SubsequentProcess> processHashMap) {
        // Second pass over the same keys; only default_param entries act here, and each attaches
        // to the object created for the same counter.
        for (Map.Entry<Object, Object> entry : providerProperties.entrySet()) {
            try {
                int dotIndex = ((String) entry.getKey()).indexOf("/");
                if (dotIndex >= 0) {
                    
                    String counterStr = ((String) entry.getKey())
                            .substring(0, dotIndex);
                    
                    // Drops the text up to the first underscore, so a prefix such as COUNTER_3
                    // yields the map key 3.
                    if (counterStr.indexOf("_") != -1)
                    	counterStr = counterStr.substring(counterStr.indexOf("_") + 1);
                    
                    if (entry.getKey().toString().indexOf(DEFAULT_PARAM_KEY) != -1) {
                        SubsequentProcess subsecuentProcess = processHashMap.get(counterStr);  
                        
                        String subsequentProcessKey = ((String) entry.getKey());
                        
                        String property = providerProperties.getProperty(subsequentProcessKey);
                        
                        // entries whose process could not be read have no object to receive the parameter
                        if (subsecuentProcess == null || property == null || property.isEmpty()) continue;
                                
                        // Stored values are Base64. An empty stored value means no parameter and
                        // was skipped above, so the field stays null.
                        subsecuentProcess.setDefaultProcessParam(new String(Base64.getDecoder().decode(property), StandardCharsets.UTF_8));
                    }
                }
            } catch (NumberFormatException e) {
                LOG.error(e, e);
            }
        }
    }

    /**
     * Builds objects keyed by counter text. Keys without a slash are ignored, and a counter that
     * is not an integer is logged and its entry skipped.
     */
    private static HashMap<String, SubsequentProcess> createSubsequentProcessFromProperties(XMLProperties providerProperties) {
    	
    	HashMap<String, SubsequentProcess> processHashMap = new HashMap<>();
        
        for (Object key : providerProperties.keySet())
        {
            try {
                int dotIndex = ((String) key).indexOf("/");
                if (dotIndex == -1) continue;
                
                String counterStr = ((String) key).substring(0, dotIndex);
                
                // The counter is the text after the last underscore before the slash; for a key
                // such as COUNTER_3/process it is 3.
                counterStr = counterStr.substring(counterStr.lastIndexOf("_") + 1);
                    	
                SubsequentProcess subsecuentProcess = processHashMap.get(counterStr);

                int processCounter = Integer.parseInt(counterStr);
                // Keeps lastProcessCounter at the highest counter read, so ids created later start
                // above every loaded one.
                if (processCounter > lastProcessCounter) {
                    lastProcessCounter = processCounter;
                }
                if (subsecuentProcess == null) {

                		subsecuentProcess = new SubsequentProcess("COUNTER_" + counterStr); 
                }

                // processmanual must be tested before process, because processmanual contains the
                // word process and would otherwise fall into the next branch. A manual entry keeps
                // a plain SubsequentProcess and only gets the decoded command.
                if (key.toString().indexOf(PROCESS_MANUAL_KEY) != -1) {
                	
                	String str = providerProperties.getProperty((String) key);
        			// Line breaks are removed before decoding because the basic Base64 decoder
        			// rejects them.
        			str = str.replaceAll("[\r\n]", "");
	                	String processStr = new String(Base64.getDecoder().decode(str), StandardCharsets.UTF_8);
	                    subsecuentProcess.setProcess(processStr);

                }
                else if (key.toString().indexOf(PROCESS_KEY) != -1) {
                    
                		String str = providerProperties.getProperty((String) key);
        			str = str.replaceAll("[\r\n]", "");
	                	String processStr = new String(Base64.getDecoder().decode(str), StandardCharsets.UTF_8);
	                    
	                    ProcessI process = null; 
	                    // A stored name of none, in any case, becomes the root process entry, the
	                    // same kind fillInDefaultSubsequentProcess adds when it is missing.
	                    if ("none".equalsIgnoreCase(processStr))
                            subsecuentProcess = new ProcessSubsequentProcess(RootProcessName.getInstance(),"COUNTER_" + counterStr); 
	                    else {
                            // Names known to the document's process factory become process
                            // entries. Anything else must be an exact, case-sensitive JDICFunction
                            // constant name such as EMAIL; otherwise the entry is logged and left
                            // out.
                            process = Document.getInstance().getProcessFactory().getProcess(processStr);
	                    	 		if (process != null)
	                    	 		{
	                                	subsecuentProcess = new ProcessSubsequentProcess( process.getProcessName(),"COUNTER_" + counterStr);
	                    	   	}
	                    else
	                    {
	                    	JDICSubsequentProcess.JDICFunction jdicFunction = null;
	                        try {
	                            jdicFunction = JDICSubsequentProcess.JDICFunction.valueOf(processStr);
	                        } catch (Exception ex) {
	                            LOG.debug(ex.getMessage());
	                        }
	                        
	                        if (jdicFunction == null) {
	                        		LOG.info("Unbekannter Process {} kann nicht eingelsen werden", processStr);
	                        		continue;
	                        }
	                      	subsecuentProcess = new JDICSubsequentProcess(jdicFunction, "COUNTER_" + counterStr);
	                    }
	                    }
    			} else continue;

                // Reached only for process and processmanual keys. A process key read later for
                // the same counter replaces this object, while a processmanual key only sets the
                // command on the object already stored.
                processHashMap.put(counterStr, subsecuentProcess);
            } catch (NumberFormatException e) {
                LOG.error("", e);
            }
        }
    	return processHashMap;
    }
    
    private static void fillInDefaultSubsequentProcess(List<SubsequentProcess> subsequentlist)
    {

	    	// One flag per default kind. Each is set when the loaded list already holds that kind,
	    	// so it is not added a second time.
	    	boolean containsJDICEmailProcess = false;
	    boolean containsJDICPrintProcess = false;
	    boolean containsJDICOpenProcess = false;
	    boolean containsNONEProcess = false;

		    // Starts from every process the factory knows and removes those already in the list;
		    // whatever is left are candidates to add.
		    List<ProcessName> allProcesses = new ArrayList<>();
		    List<ProcessI> processes = Document.getInstance().getProcessFactory().getProcesses();
		    for (ProcessI process : processes)
		    {
		    		allProcesses.add(process.getProcessName());
		    }
		    
    	for (SubsequentProcess subsequentProcess : subsequentlist)
    	{
    	    if (subsequentProcess instanceof ProcessSubsequentProcess processSubsequentProcess)
    	    {
    			if ("none".equalsIgnoreCase(processSubsequentProcess.getProcessName().getName()))
                {
    				containsNONEProcess = true;
    			}
    			// List.remove drops the first ProcessName that its equals matches.
    			allProcesses.remove(((ProcessSubsequentProcess)subsequentProcess).getProcessName());
    	    }
    	    else if (subsequentProcess instanceof JDICSubsequentProcess jDICSubsequentProcess)
    	    {
    			switch(jDICSubsequentProcess.getJDICFunction())
    			{
    				case EMAIL:
    					containsJDICEmailProcess = true;
    					break;
    				case OPEN:
    					containsJDICOpenProcess = true;
    					break;
    				case PRINT:
    					containsJDICPrintProcess = true;
    					break;
    			}
    	    }
    	}
		    for (ProcessName processName : allProcesses)
    	{
    		
    		// Only processes whose licence entry process/<name> is editable are added, each with
    		// the next counter. For example, after loaded counters up to 4, the first one added
    		// becomes COUNTER_5.
    		if( Document.getInstance().getProductFunctions().getLicence("process/" + processName.getName()).isEditable())
    		{
    			lastProcessCounter++;
    			subsequentlist.add(new ProcessSubsequentProcess(processName,"COUNTER_" + lastProcessCounter));
    		}
    	}
    	    	
    	if (!containsJDICEmailProcess)
    	{
    			lastProcessCounter++;
    		subsequentlist.add(new JDICSubsequentProcess(JDICSubsequentProcess.JDICFunction.EMAIL, "COUNTER_" + lastProcessCounter));
    	}
    	
    	if (!containsJDICOpenProcess)
    	{
    			lastProcessCounter++;
            
    		subsequentlist.add(new JDICSubsequentProcess(JDICSubsequentProcess.JDICFunction.OPEN, "COUNTER_"+ lastProcessCounter));
    	}
    	
    	if (!containsJDICPrintProcess)
    	{
    			lastProcessCounter++;
    		subsequentlist.add(new JDICSubsequentProcess(JDICSubsequentProcess.JDICFunction.PRINT, "COUNTER_" + lastProcessCounter));
    	}
    	
    	// Records the counter of the generated none entry so that createdNONEProcess and
    	// getNONEProcessUID can report it.
    	if (!containsNONEProcess)
    	{
    			lastProcessCounter++;
    		createNONEProcess = lastProcessCounter;
    			subsequentlist.add(new ProcessSubsequentProcess(RootProcessName.getInstance(),"COUNTER_" + lastProcessCounter));
        	}
    }
	
	/**
	 * Each process is written under its own unique id into a fresh node. That node is then merged
	 * into the given properties under subsequent_process, and those same properties are returned.
	 * A null list writes an empty node.
	 */
	public static XMLProperties saveSubsequentProcess(List<SubsequentProcess> subsequentProcessList,XMLProperties properties)
	{
		XMLProperties processProperties = new XMLProperties();
		
		for(int i = 0; subsequentProcessList != null && i < subsequentProcessList.size() ;i++)
		{
			SubsequentProcess subsecuentProcess = subsequentProcessList.get(i);
			storePropertiesProcess(processProperties, subsecuentProcess);
			
		}

		properties.addAll(SUBSEQUENT_PROCESS_KEY,processProperties);
		
		return properties;
	}
	
	protected static void storePropertiesProcess(XMLProperties properties, SubsequentProcess process)
	{
		// Null entries are skipped, so a list containing nulls still saves.
		if (process == null) return;
		
		XMLProperties processProperties = new XMLProperties();
		
		// The class decides the key. Process and desktop entries use process, so loading takes the
		// branch that rebuilds those kinds, and plain commands use processmanual. Desktop entries
		// store the enum constant name, which valueOf expects on reload.
		if (process instanceof ProcessSubsequentProcess processSubsequentProcess)
		{
			processProperties.put(PROCESS_KEY,Base64.getEncoder().encodeToString(processSubsequentProcess.getProcessName().toString().getBytes(StandardCharsets.UTF_8)));
		}
		else if (process instanceof JDICSubsequentProcess jDICSubsequentProcess)
		{
			processProperties.put(PROCESS_KEY,Base64.getEncoder().encodeToString(jDICSubsequentProcess.getJDICFunction().toString().getBytes(StandardCharsets.UTF_8)));
		}
		else
		{
			processProperties.put(PROCESS_MANUAL_KEY,process.getProcess() != null?Base64.getEncoder().encodeToString(process.getProcess().getBytes(StandardCharsets.UTF_8)):Base64.getEncoder().encodeToString("".getBytes(StandardCharsets.UTF_8)));
		}
		
		// A missing parameter is stored as the Base64 of an empty string, which is itself empty.
		// Loading skips empty values, so the parameter comes back as null.
		processProperties.put(DEFAULT_PARAM_KEY,process.getDefaultProcessParam() != null?Base64.getEncoder().encodeToString(process.getDefaultProcessParam().getBytes(StandardCharsets.UTF_8)): Base64.getEncoder().encodeToString("".getBytes(StandardCharsets.UTF_8)));
		
		
		properties.addAll(process.getUniqueId(),processProperties);
	}

	/**
	 * Pre-increment: returns one above every counter loaded or handed out before, using the same
	 * static counter that loading uses.
	 */
	public static int getNextProcessCounter() {
		return ++lastProcessCounter;
	}
	
	public static boolean createdNONEProcess() {
		return createNONEProcess != -1;
	}
	
	/**
	 * Gives COUNTER_-1 when no none entry was created, so callers check createdNONEProcess first.
	 */
	public static String getNONEProcessUID() {
		return "COUNTER_" + createNONEProcess;
	}
	
}
