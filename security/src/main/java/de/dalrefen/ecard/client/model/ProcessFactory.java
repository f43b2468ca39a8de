package de.dalrefen.ecard.client.model;

import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.control.process.ProcessName;
import de.dalrefen.ecard.client.gui.ProcessChooseView;
import de.dalrefen.ecard.client.model.formular.process.ProcessFormular;
import de.dalrefen.ecard.client.model.licence.ProductFunctions;
import de.dalrefen.ecard.client.util.XMLProperties;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Creates the processes of the signer (sign, verify, encrypt, decrypt), keeps the formular of each
 * and hands their settings to and from the configuration. Each process registers its licence
 * defaults when it is created. A process whose class is not there is left out.
 */
public class ProcessFactory {

	private static final Logger LOG = LogManager.getLogger(ProcessFactory.class);

	/** The processes, in the order of the chooser. */
	static final String[] PROCESS_CLASSES = {
			"de.dalrefen.ecard.client.sign.control.process.impl.SignProcess",
			"de.dalrefen.ecard.client.verify.control.process.impl.VerifyProcess",
			"de.dalrefen.ecard.client.encrypt.control.process.impl.EncryptProcess",
			"de.dalrefen.ecard.client.decrypt.control.process.impl.DecryptProcess" };

	/** Node of the subsequent processes (see SubsequentProcessFactory). */
	private static final String SUBSEQUENT_PROCESS_NODE = "subsequent_process";

	private List<ProcessI> processes;
	private final Map<ProcessName, ProcessFormular> formulars = new HashMap<>();
	private ProcessChooseView processChooseView;

	ProcessFactory() {
	}

	/**
	 * @return the processes; created on the first call
	 */
	public synchronized List<ProcessI> getProcesses() {
		if (processes == null) {
			processes = createProcesses();
		}
		return new ArrayList<>(processes);
	}

	/**
	 * @param properties settings of the processes (node "process" of the configuration), by process
	 *            name
	 * @return the processes with these settings, each started with its formular
	 */
	public synchronized List<ProcessI> getProcesses(XMLProperties properties) {
		List<ProcessI> list = getProcesses();
		setProperties(properties);
		for (ProcessI process : list) {
			getProcessesFormular(process);
		}
		return list;
	}

	private static List<ProcessI> createProcesses() {
		List<ProcessI> list = new ArrayList<>();
		for (String className : PROCESS_CLASSES) {
			try {
				Class<?> processClass = Class.forName(className);
				ProcessI process = (ProcessI) processClass.getDeclaredConstructor().newInstance();
				ProductFunctions.getInstance().addDefaultLicenceTypes(process.getDefaultLicenceTypes());
				list.add(process);
				LOG.info("process {} created", process.getProcessName().getName());
			} catch (ClassNotFoundException e) {
				LOG.info("process {} is not available", className);
			} catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
				LOG.error("process {} cannot be created", className, e);
			}
		}
		list.sort(Comparator.comparingInt(p -> p.getProcessName().getOrder()));
		return list;
	}

	/**
	 * @return the process of that name, or null
	 */
	public ProcessI getProcess(ProcessName processName) {
		if (processName == null) {
			return null;
		}
		return getProcess(processName.getName());
	}

	/**
	 * @return the process of that name, or null
	 */
	public ProcessI getProcess(String processName) {
		for (ProcessI process : getProcesses()) {
			if (process.getProcessName().getName().equals(processName)) {
				return process;
			}
		}
		return null;
	}

	public ProcessChooseView getProcessChoose() {
		return processChooseView;
	}

	public void setProcessChooseView(ProcessChooseView processChooseView) {
		this.processChooseView = processChooseView;
	}

	/**
	 * @return a copy of the formular of the process to fill (starting the process with the filled
	 *         copy clears the files of its current formular); a new one (and the process started
	 *         with it) if it has none yet
	 */
	public synchronized ProcessFormular getProcessesFormular(ProcessI process) {
		if (process == null) {
			return null;
		}
		ProcessFormular formular = formulars.get(process.getProcessName());
		if (formular == null) {
			formular = process.createNewFormular();
			setProcessesFormularInstance(process, formular);
			return formular;
		}
		return process.createNewFormular(formular);
	}

	/**
	 * The process works on this formular from now on.
	 */
	public synchronized void setProcessesFormularInstance(ProcessI process, ProcessFormular formular) {
		if (process == null || formular == null) {
			return;
		}
		formulars.put(process.getProcessName(), formular);
		process.startProcess(formular);
	}

	/**
	 * @return the settings of all processes, each below its name, with the subsequent processes of
	 *         the configuration (they are kept in the same node)
	 */
	public XMLProperties getProperties() {
		XMLProperties properties = new XMLProperties();
		for (ProcessI process : getProcesses()) {
			properties.addAll(process.getProcessName().getName(), process.getProperties());
		}
		try {
			properties.addAll(SUBSEQUENT_PROCESS_NODE,
					Config.getInstance().getProcessProperties().getPropertiesForNode(SUBSEQUENT_PROCESS_NODE));
		} catch (IllegalStateException e) {
			LOG.debug("no configuration yet");
		}
		return properties;
	}

	/**
	 * Hands each process its settings (the node of its name).
	 */
	public void setProperties(XMLProperties properties) {
		if (properties == null) {
			return;
		}
		for (ProcessI process : getProcesses()) {
			process.setProperties(properties.getPropertiesForNode(process.getProcessName().getName()));
		}
	}

	/**
	 * Gives every process a new, empty formular.
	 */
	public synchronized void resetProcesses() {
		for (ProcessI process : getProcesses()) {
			process.cancelProcess();
			setProcessesFormularInstance(process, process.createNewFormular());
		}
	}
}
