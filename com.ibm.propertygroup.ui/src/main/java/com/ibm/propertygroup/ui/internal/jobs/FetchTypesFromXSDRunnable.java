package com.ibm.propertygroup.ui.internal.jobs;

import com.ibm.propertygroup.ui.internal.messages.PropertyUIMessages;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * A runnable class that kicks off the search.
 */
public class FetchTypesFromXSDRunnable implements IRunnableWithProgress {

	private FetchTypesFromXSDJob job;

	/**
	 * Create the background job using the given components 
	 * 
	 * @param fullPath, the XSD file
	 */
	public FetchTypesFromXSDRunnable(String fullPath) {

		job = new FetchTypesFromXSDJob(PropertyUIMessages.PROPERTY_UI_DIALOG_XSD_TYPE_PROGRESS_GETTING_NAMES, fullPath);
		
	}

	/**
	 * Schedules and runs the job
	 */
	public void run(IProgressMonitor progressMonitor) throws InvocationTargetException, InterruptedException {

		boolean loop = true;
		int interval = 1000;
		int totalTime = 0;

		//some time unit that make the progress work nicer
		final int units = 60;
		progressMonitor.beginTask(PropertyUIMessages.PROPERTY_UI_DIALOG_XSD_TYPE_PROGRESS_RETRIEVE, units);
		JobCompletionListener listen = new JobCompletionListener();
		job.addJobChangeListener(listen);

		//schedule the job
		job.schedule();

		try {
			while (loop) {

				if (listen.done) {
					loop = false;
				} else {
					Thread.sleep(interval);
					totalTime += interval;
				}
				progressMonitor.worked(1);

				//if the progress monitor is canceled, cancel the job
				if (progressMonitor.isCanceled()) {
					job.cancel();
					throw new InterruptedException();
				}
			}
		}
		//if the job is canceled, re-raise the exception
		catch (InterruptedException ie) {
			throw ie;
		}
		//must catch any unexpected exception 
		//so that the call to done is made, to ensure
		//that the dialog is closed
		catch (Exception e) {

		} finally {
			progressMonitor.worked(units);
		}
	}

	public Object[] getXSDTypes(){
		if(job != null)
			return job.getXSDTypes();
		else
			return null;
	}
	

	/**
	 * A listener to listen whether the job has completed
	 */
	private class JobCompletionListener extends JobChangeAdapter implements IJobChangeListener {
		public boolean done = false;

		/**
		 * Constructor
		 */
		public JobCompletionListener() {}

		/**
		 * Mark the job done so the watching loop can stop
		 */
		public void done(IJobChangeEvent event) {
			done = true;
		}
	}
}
