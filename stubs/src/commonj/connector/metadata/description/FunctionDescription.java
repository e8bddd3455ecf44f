/*
 * Stand-in for the EMD connector API (commonj.connector.metadata.description), which no registry
 * serves. Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package commonj.connector.metadata.description;

/**
 * Describes a function of an enterprise information system service: its name and its comment.
 */
public interface FunctionDescription {

	/** Name of the function. */
	String getName();

	/** Comment describing the function, or null. */
	String getComment();
}
