/*
 * Checks that a command looked up by name runs its work off the Swing event thread, then reaches
 * its post-command action, with the work's result or error message in the command context. setUp
 * launches a minimal Swing application if none is running. It then builds a Spring context holding
 * one work bean and a manager whose "commands" map sends "Double" to that bean. The run helper
 * attaches a post action that releases a latch, starts the task and waits on the latch before
 * reading the context. All tests share the static manager and work singleton that setUp fills, so
 * none can run before it.
 */
package com.telvizo.framework.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.apache.commons.chain.Context;
import org.jdesktop.application.Application;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.context.support.StaticApplicationContext;

public class CommandManagerTest {

	public static class TestApplication extends Application {
		@Override
		protected void startup() {
		}
	}

	/** Doubles the "value" of the context into "result"; fails on a negative value. */
	public static class DoublingWork extends Work {
		/**
		 * Written by the worker thread in doJob and read by the test thread after the latch opens,
		 * hence volatile.
		 */
		volatile boolean onEventThread;

		@Override
		public boolean doJob(Context context) {
			onEventThread = SwingUtilities.isEventDispatchThread();
			// The unboxing cast throws if "value" is absent or not an Integer, so callers must
			// always put an int under that key.
			int value = (Integer) context.get("value");
			if (value < 0) {
				setErrorMsg("negative value");
				return false;
			}
			// For example, a value of 21 stores 42 under "result"; a negative value never reaches
			// this line.
			context.put("result", 2 * value);
			return true;
		}
	}

	private static CommandManager manager;
	private static DoublingWork work;

	@BeforeClass
	public static void setUp() throws Exception {
		try {
			// The catch treats IllegalStateException as "no application launched yet"; an
			// application that is already running is reused as is.
			Application.getInstance();
		} catch (IllegalStateException notLaunched) {
			Application.launch(TestApplication.class, new String[0]);
			// Polls every 50 ms for up to 10 s until an instance is available; on timeout it
			// carries on without failing here.
			long end = System.currentTimeMillis() + 10000;
			while (!launched() && System.currentTimeMillis() < end) {
				Thread.sleep(50);
			}
		}
		StaticApplicationContext spring = new StaticApplicationContext();
		spring.registerSingleton("doublingWork", DoublingWork.class);
		// The bean name is spelt the same way here and in getBean below, and the two must match;
		// the map gives the manager one command, "Double", backed by the bean "doublingWork".
		spring.registerSingleton("CommandMannager", CommandManager.class,
				new MutablePropertyValues().add("commands", Collections.singletonMap("Double", "doublingWork")));
		// refresh creates the singletons, so the manager and the work fetched below are the
		// instances the command will actually use.
		spring.refresh();
		manager = (CommandManager) spring.getBean("CommandMannager");
		work = (DoublingWork) spring.getBean("doublingWork");
	}

	private static boolean launched() {
		try {
			Application.getInstance();
			return true;
		} catch (IllegalStateException e) {
			return false;
		}
	}

	private static CommandContext run(Map<String, Object> parameters) throws Exception {
		final CommandTask task = manager.getCommandTask("Double", parameters);
		final CountDownLatch done = new CountDownLatch(1);
		// The post action is the only signal that the asynchronous task has finished, which is why
		// the latch is counted down here rather than after execute().
		task.setPostCommandAction(new PostCommandAction() {
			public boolean execute() {
				done.countDown();
				return true;
			}
		});
		task.execute();
		// Fails the test if the post action is not reached within 10 seconds.
		assertTrue("post action reached", done.await(10, TimeUnit.SECONDS));
		return task.getCommandContext();
	}

	@Test
	public void commandRunsItsWorkOffTheEventThreadAndReachesItsPostAction() throws Exception {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("value", 21);
		CommandContext context = run(parameters);
		assertEquals(42, context.get("result"));
		assertFalse(work.onEventThread);
		assertNull(context.get(CommandTask.ERROR_MSG));
	}

	@Test
	public void failureOfTheWorkReachesThePostActionAsErrorMessage() throws Exception {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("value", -1);
		// The same parameter map is reused: the failing run with -1 is followed by a run with 1,
		// showing that an error message is not carried into the next task's context.
		assertEquals("negative value", run(parameters).get(CommandTask.ERROR_MSG));
		parameters.put("value", 1);
		assertNull("a later run starts clean", run(parameters).get(CommandTask.ERROR_MSG));
	}

	@Test
	public void unknownCommandGivesNoTask() {
		// An unknown command name yields null rather than an exception.
		assertNull(manager.getCommandTask("NoSuchCommand", new HashMap<String, Object>()));
	}
}
