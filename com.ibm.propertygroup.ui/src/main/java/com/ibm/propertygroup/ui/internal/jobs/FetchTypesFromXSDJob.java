/*
 * Loads an XSD file at a local path as an EMF resource inside an Eclipse background job and keeps
 * the schema's type definitions for callers. run creates a resource set, loads the resource and
 * stores the type list in a field, and getXSDTypes reads that field afterwards.
 */
package com.ibm.propertygroup.ui.internal.jobs;

import com.ibm.j2c.ui.base.Activator;

import java.io.IOException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.util.XSDResourceImpl;

public class FetchTypesFromXSDJob extends Job {

	private String fullPath = null;

	private List listOfXSDTypes;
	
	/**
	 * Create a job to find all types from a specified XSD.
	 * 
	 * @param jobName      the title of the job, used in the progress dialog
	 * @param file         the file path of the XSD specified
	 */
	public FetchTypesFromXSDJob(String jobName, String file) {
		
		super(jobName);
		
		this.fullPath = file;		
		
	}
	
	public IStatus run(IProgressMonitor monitor){
	
		ResourceSet resourceSet = new ResourceSetImpl();
	    URI uri = URI.createFileURI(fullPath);
	    Resource resource = resourceSet.createResource(uri);
	    // The cast needs the resource factory for this URI to produce an XSDResourceImpl;
	    // otherwise run throws a ClassCastException.
	    resource = resourceSet.getResource(uri, false);
        XSDResourceImpl xsdResource= (XSDResourceImpl) resource;
        
        try {

        	// Cancellation is checked only between steps, so a cancel requested during load takes
        	// effect once load returns.
        	if(monitor.isCanceled()) return Status.CANCEL_STATUS;
            xsdResource.load(resourceSet.getLoadOptions());
            if(monitor.isCanceled()) return Status.CANCEL_STATUS;
            XSDSchema schema = xsdResource.getSchema();

            if(monitor.isCanceled()) return Status.CANCEL_STATUS;
            //get the types in xsd 
            listOfXSDTypes = schema.getTypeDefinitions();

        } catch (IOException e) {
        	
         e.printStackTrace();
         // An I/O failure becomes an ERROR status carrying the exception, and listOfXSDTypes is
         // left unchanged.
         return new Status(IStatus.ERROR, Activator.PLUGIN_ID, e.getMessage(), e);
        }
	    
		return Status.OK_STATUS;
	}

	/**
	 * Copies the list into a new array on each call, or returns null if run has not stored one.
	 */
	public Object[] getXSDTypes(){
		if(listOfXSDTypes !=null)
			return listOfXSDTypes.toArray();
		else
			return null;
	}
}
