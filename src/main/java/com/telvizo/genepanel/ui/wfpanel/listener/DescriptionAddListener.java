/*
 * Re-wraps a description into an HTML editor pane each time the pane is resized. The constructor
 * takes the first child of the collapsible pane's content as that editor pane. componentResized
 * derives a line length from the pane's pixel width and cuts the text into lines padded at word
 * gaps. It then puts the configured comma-separated words in italic tags and turns every space
 * into a non-breaking entity. The other component events are ignored.
 */
package com.telvizo.genepanel.ui.wfpanel.listener;

import com.jidesoft.pane.CollapsiblePane;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JEditorPane;

public class DescriptionAddListener implements ComponentListener
{

	// ~ Instance
	// fields
	// =====================================================
	CollapsiblePane pane;
	JEditorPane descPane;
	String descString;
	String finalDescription;
	String italicWords;

	public DescriptionAddListener(CollapsiblePane pane, String description, String italicWord)
	{
		this.pane = pane;
		// The cast requires the first child of the collapsible pane's content to be a JEditorPane.
		descPane = (JEditorPane) this.pane.getActualComponent().getComponents()[0];
		descString = description;
		italicWords = italicWord;
	}

	 
	@Override
	public void componentResized(ComponentEvent e)
	{
		finalDescription = trimDescription(descPane.getWidth());
		descPane.setText(finalDescription);

	}

	// Wraps the description into HTML lines sized to the pane width
	private String trimDescription(int paneWidth)
	{

		String descText = "<HTML><Br/>";
	
		String desTemp = descString;
		int length = 0;
		
		// The line length is about one character per six pixels plus five; for example, a width of
		// 600 gives 105 characters.
		length = (paneWidth/6)+5;	

		int i = 1;
		while (length < desTemp.length())
		{

			// The padded copy is cut at exactly length characters, and the character at index
			// length is skipped as the expected break space.
			String des = justify(desTemp, length);
			descText = descText + des.substring(0, length) + "<Br/>";
			desTemp = des.substring(length + 1);

			i++;

		}
		descText = descText + desTemp + "</HTML>";
		descText = applyItalic(descText);
		// This runs after all tags are added, which contain no spaces, so only text spaces become
		// &nbsp; and the inserted padding is not collapsed by HTML.
		descText = descText.replaceAll(" ", "&nbsp;");
		return descText;
	}

	private String applyItalic(String descText)
	{
		if (italicWords != null)
		{
			String[] wordsList = italicWords.split(",");
			for (int i = 0; i < wordsList.length; i++)
			{
				// An empty entry, as from a trailing or doubled comma, stops all further italic
				// processing.
				if (wordsList[i].equals(""))
				{
					return descText;
				}
				int index = 0;
				// Each search starts four characters past the last insertion point, the opening
				// tag plus one, so the same occurrence is not wrapped twice.
				while (descText.indexOf(wordsList[i], index + ("<i>".length()) + 1) != -1)
				{
					// A match needs the word followed by a space, so a word directly before a
					// break tag or the closing tag is left plain.
					index = descText.indexOf(wordsList[i] + " ",
							(index + (("<i>".length()) + 1)));
					if (index == -1)
					{
						break;
					}
					StringBuffer s = new StringBuffer(descText).insert(index, "<i>");
					descText = s.toString();
					// The closing tag goes after the word, offset by the three characters of the
					// opening tag just inserted.
					s = new StringBuffer(descText).insert(
							index + ("<i>".length() + wordsList[i].length()),
							"</i>");

					descText = s.toString();

				}
			}
		}
		return descText;
	}

	// Pads the text with spaces so the line breaks at the last word boundary
	private String justify(String descText, int length)
	{
		int indexOfSpace = getLastIndesOfSpace(descText.substring(0, length));

		// One space is added at each word gap, moving left from the last space in the first length
		// characters, until length minus that index spaces are added or no gap remains.
		for (int i = indexOfSpace; i < length && indexOfSpace >= 0; i++)
		{
			StringBuffer s = new StringBuffer(descText).insert(indexOfSpace, " ");
			descText = s.toString();

			indexOfSpace = getLastIndesOfSpace(descText.substring(0, indexOfSpace));

		}
		return descText;
	}

	private int getLastIndesOfSpace(String string)
	{
		return string.lastIndexOf(32);
	}

	 
	@Override
	public void componentMoved(ComponentEvent e)
	{

	}

	 
	@Override
	public void componentShown(ComponentEvent e)
	{

	}

	 
	@Override
	public void componentHidden(ComponentEvent e)
	{

	}

}
