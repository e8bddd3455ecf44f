package com.ibm.propertygroup.ui.internal.contentassist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.contentassist.IContentAssistSubjectControl;
import org.eclipse.jface.contentassist.ISubjectControlContentAssistProcessor;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;

/**
 * Content assist processor of a text field: proposes the suggestions which
 * start with the text typed before the cursor, a proposal replaces the whole
 * text of the field.
 */
public class ContentAssistProcessor implements ISubjectControlContentAssistProcessor {

	// the suggestions, without duplicates
	protected List<String> suggestions_ = new ArrayList<String>();

	/**
	 * Sets the suggestions.
	 * 
	 * @param suggestions the suggestions, <code>null</code> for none
	 */
	public void setSuggestions(List<String> suggestions) {
		suggestions_ = new ArrayList<String>();
		if (suggestions != null) {
			for (int i = 0; i < suggestions.size(); i++) {
				addSuggestion(suggestions.get(i));
			}
		}
	}

	/**
	 * Adds a suggestion, if not there yet.
	 * 
	 * @param suggestion the suggestion, ignored when <code>null</code>
	 */
	public void addSuggestion(String suggestion) {
		if (suggestion != null && !suggestions_.contains(suggestion)) {
			suggestions_.add(suggestion);
		}
	}

	/**
	 * Sorts the suggestions alphabetically.
	 */
	public void sortSuggestions() {
		Collections.sort(suggestions_);
	}

	public ICompletionProposal[] computeCompletionProposals(
			IContentAssistSubjectControl contentAssistSubjectControl, int documentOffset) {
		String text = contentAssistSubjectControl.getDocument().get();
		String prefix = text.substring(0, documentOffset);
		ArrayList<ICompletionProposal> proposals = new ArrayList<ICompletionProposal>();
		for (int i = 0; i < suggestions_.size(); i++) {
			String suggestion = suggestions_.get(i);
			if (suggestion.startsWith(prefix)) {
				proposals.add(new CompletionProposal(suggestion, 0, text.length(), suggestion.length()));
			}
		}
		return proposals.toArray(new ICompletionProposal[proposals.size()]);
	}

	public IContextInformation[] computeContextInformation(
			IContentAssistSubjectControl contentAssistSubjectControl, int documentOffset) {
		return null;
	}

	/**
	 * Not used: the processor works on a text field, not on a text viewer.
	 */
	public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int offset) {
		return null;
	}

	/**
	 * Not used: the processor works on a text field, not on a text viewer.
	 */
	public IContextInformation[] computeContextInformation(ITextViewer viewer, int offset) {
		return null;
	}

	/**
	 * @return the characters of the suggestions, so that the proposals show
	 *         up while typing
	 */
	public char[] getCompletionProposalAutoActivationCharacters() {
		StringBuffer chars = new StringBuffer();
		for (int i = 0; i < suggestions_.size(); i++) {
			String suggestion = suggestions_.get(i);
			for (int j = 0; j < suggestion.length(); j++) {
				char c = suggestion.charAt(j);
				if (chars.indexOf(String.valueOf(c)) == -1) {
					chars.append(c);
				}
			}
		}
		return chars.toString().toCharArray();
	}

	public char[] getContextInformationAutoActivationCharacters() {
		return null;
	}

	public String getErrorMessage() {
		return null;
	}

	public IContextInformationValidator getContextInformationValidator() {
		return null;
	}
}
