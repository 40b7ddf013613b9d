package com.telvizo.framework.command;

import com.telvizo.framework.component.IRefreshComponent;
import com.telvizo.cgh.exception.CommandConfigurationException;
import com.telvizo.genepanel.ui.dialog.GPRDialog;
import com.telvizo.genepanel.ui.dialog.GPRFileChooserDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdesktop.application.Application;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * The command catalogue: each command name names the Spring bean (a Work, a GPRDialog or a
 * GPRFileChooserDialog) that does it, or a chain of them ("bean1,bean2") that run in turn on one context; a screen
 * (TabPanel, or another IRefreshComponent such as a wizard page) in a chain shows the context that the steps before
 * it left; after "|" it names the bean that runs when a step of the chain fails ("bean1,bean2|failureDialog").
 * getCommandTask gives the task that runs the command with the caller's parameters, or null when
 * no command of that name is set up.
 */
public class CommandManager implements ApplicationContextAware {

	private static Logger objLogger = Logger.getLogger(CommandManager.class.getName());

	private Map<String, String> commands;
	private ApplicationContext applicationContext;

	public CommandTask getCommandTask(String commandName, Map<?, ?> parameters) {
		try {
			CommandTask task = new CommandTask(Application.getInstance(), commandName, getCommand(commandName),
					new CommandContext(parameters));
			String beanNames = commands.get(commandName);
			if (beanNames.contains("|")) {
				task.setOnFailure(getBean(commandName, beanNames.substring(beanNames.indexOf('|') + 1).trim()));
			}
			return task;
		} catch (CommandConfigurationException e) {
			objLogger.error(e.getMessage());
			return null;
		}
	}

	private Object getCommand(String commandName) throws CommandConfigurationException {
		String beanName = commands == null ? null : commands.get(commandName);
		if (beanName == null) {
			throw new CommandConfigurationException("No command named " + commandName);
		}
		boolean isChain = beanName.contains(",") || beanName.contains("|");
		if (beanName.contains("|")) {
			beanName = beanName.substring(0, beanName.indexOf('|'));
		}
		if (isChain) {
			List<Object> chain = new ArrayList<Object>();
			for (String step : beanName.split(",")) {
				Object command = applicationContext.getBean(step.trim());
				chain.add(command instanceof IRefreshComponent ? command : getBean(commandName, step.trim()));
			}
			return chain;
		}
		return getBean(commandName, beanName);
	}

	private Object getBean(String commandName, String beanName) throws CommandConfigurationException {
		Object command = applicationContext.getBean(beanName);
		if (!(command instanceof Work) && !(command instanceof GPRDialog) && !(command instanceof GPRFileChooserDialog)) {
			throw new CommandConfigurationException("Command " + commandName + ": bean " + beanName
					+ " is no Work, GPRDialog or GPRFileChooserDialog");
		}
		return command;
	}

	/**
	 * @param commands command name → name of the bean doing it
	 */
	public void setCommands(Map<String, String> commands) {
		this.commands = commands;
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}
}
