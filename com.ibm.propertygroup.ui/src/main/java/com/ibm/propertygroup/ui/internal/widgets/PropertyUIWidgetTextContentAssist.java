/*
 * Attaches a suggestion popup to an SWT text field: the constructor registers a
 * ContentAssistProcessor with a SubjectControlContentAssistant, binds that assistant to the field
 * through a ContentAssistHandler, then seeds the processor with the given list. The suggestion
 * methods forward to that one processor, while setSuggestions and addSuggestion also switch the
 * handler on or off to match whether suggestions were supplied.
 */
package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.propertygroup.ui.internal.contentassist.ContentAssistProcessor;

import java.util.List;

import org.eclipse.jface.contentassist.SubjectControlContentAssistant;
import org.eclipse.jface.text.DefaultInformationControl;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.contentassist.ContentAssistHandler;

/**
 * Text field with content assist property UI widget.
 *
 */
public class PropertyUIWidgetTextContentAssist {

    private Text text_;
    private ContentAssistProcessor processor_;
    private ContentAssistHandler contentAssistHandler;
    
    /**
     * Constructor
     */
    public PropertyUIWidgetTextContentAssist(Text text, List<String> defaultSuggestions) {
        text_ = text;
        
        processor_ = new ContentAssistProcessor();
        
        SubjectControlContentAssistant contentAssistant =
                new SubjectControlContentAssistant();
        
        contentAssistant.setContentAssistProcessor(processor_,
                IDocument.DEFAULT_CONTENT_TYPE);
        
        // The handler must exist before setSuggestions runs at the end of the constructor, because
        // that call toggles it.
        contentAssistHandler = ContentAssistHandler.createHandlerForText(text_, contentAssistant);
        contentAssistant.enableAutoActivation(true);
        contentAssistant.setContextInformationPopupOrientation(
                IContentAssistant.CONTEXT_INFO_ABOVE);
        contentAssistant.setInformationControlCreator(new IInformationControlCreator() {
            public IInformationControl createInformationControl(Shell parent) {
                return new DefaultInformationControl(parent);
            }
        });
        // With auto-activation on, a zero delay opens the proposal popup immediately after a
        // trigger.
        contentAssistant.setAutoActivationDelay(0);
        
        setSuggestions(defaultSuggestions);
    }
    
    public void setSuggestions(List<String> defaultSuggestions) {
    	// Null or an empty list disables the handler so no popup appears; a two-string list
    	// enables it.
    	contentAssistHandler.setEnabled(defaultSuggestions != null && defaultSuggestions.size() > 0);
        processor_.setSuggestions(defaultSuggestions);
    }
    
    public void addSuggestion(String additionalSuggestion) {
    	if (additionalSuggestion != null) {
    		// Only a non-null suggestion enables assist; a null one leaves the handler's state
    		// unchanged but is still passed on.
    		contentAssistHandler.setEnabled(true);
    	}
    	processor_.addSuggestion(additionalSuggestion);
    }
    
    public void sortSuggestions() {
        processor_.sortSuggestions();
    }
    
    /**
     * @return the Text field
     */
    public Text getTextField() {
        return text_;
    }
}
