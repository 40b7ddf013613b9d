package com.telvizo.testutil;

import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import javax.jms.JMSException;

import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.genepanel.ui.wfpanel.utility.WorkflowInformation;
import com.telvizo.genepanel.utility.PipelineProcessUtil;
import com.telvizo.genepanel.utility.PipelineUtil;

/** The analysis pipeline stand-in, started as the program starts it with its broker on a free port, and jobs handed to it. */
public class TestPipeline {

	public static void start() throws Exception {
		// Port 0 lets the system pick a free port, and it is set as the broker port before the
		// process starts.
		try (ServerSocket socket = new ServerSocket(0)) {
			PipelineUtil.setProperty("JMS_BROKER_PORT", String.valueOf(socket.getLocalPort()), false);
		}
		assertTrue(PipelineProcessUtil.startProcess());
	}

	/** Submits the job once the pipeline's broker answers. */
	public static JobArguments submit(JobArguments job) throws Exception {
		// Retries on JMSException every 500 ms and gives up after 62 attempts, about 30 seconds.
		for (int attempt = 0;; attempt++) {
			try {
				assertTrue(WorkflowInformation.submitJob(job));
				return job;
			} catch (JMSException e) {
				if (attempt > 60) {
					throw e;
				}
				Thread.sleep(500);
			}
		}
	}
}
