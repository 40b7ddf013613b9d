// Stand-in for JIDE's commercial PageNavigationBar (not served by any registry): first/previous/next/last
// buttons and a PageNavigationField that page a JTable. The table's model is paged by the PageNavigationSupport
// found in its chain of wrappers, or else by one the bar wraps around it (createPageTableModel). Moving by
// records or pages goes through gotoRecord, jumps through gotoPage, so that subclasses can load the data of
// the page they move to; the buttons and the field follow the model's page.
package com.jidesoft.paging;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import com.jidesoft.grid.DefaultRowTableModelWrapper;
import com.jidesoft.grid.TableModelWrapper;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JideButton;

public class PageNavigationBar extends JPanel {

	private static final long serialVersionUID = 1L;
	private static final int DEFAULT_PAGE_SIZE = 20;
	protected PageNavigationSupport _pageNavigationSupport;
	protected PageNavigationField _pageNavigationField;
	private final JTable table;
	private final AbstractButton[] buttons = new AbstractButton[4];
	private boolean refreshing;

	public PageNavigationBar(JTable table) {
		super(new FlowLayout(FlowLayout.LEADING, 2, 0));
		this.table = table;
		TableModel model = table.getModel();
		_pageNavigationSupport = (PageNavigationSupport) TableModelWrapperUtils.getActualTableModel(model,
				PageNavigationSupport.class);
		if (_pageNavigationSupport == null) {
			_pageNavigationSupport = createPageTableModel(model, DEFAULT_PAGE_SIZE);
			if (wraps(_pageNavigationSupport, model)) {
				table.setModel((TableModel) _pageNavigationSupport);
			}
		}
		buttons[0] = createButton(new NavigationAction("<<", "First page", () -> firstPage()));
		buttons[1] = createButton(new NavigationAction("<", "Previous page", () -> previousPage()));
		buttons[2] = createButton(new NavigationAction(">", "Next page", () -> nextPage()));
		buttons[3] = createButton(new NavigationAction(">>", "Last page", () -> lastPage()));
		for (AbstractButton button : buttons) {
			add(button);
		}
		_pageNavigationField = createNavigationField();
		final JTextField textField = _pageNavigationField.getTextField();
		textField.addActionListener(e -> {
			try {
				int number = Integer.parseInt(textField.getText().trim());
				if (_pageNavigationField.getType() == 1) {
					gotoPage(number - 1);
				} else {
					gotoRecord(number - 1);
				}
			} catch (NumberFormatException ex) {
				// not a number: show the current position again
			}
			refresh();
		});
		textField.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				refresh();
			}

			public void focusLost(FocusEvent e) {
				refresh();
			}
		});
		add(_pageNavigationField);
		addMouseWheelListener(createMouseWheelListener());
		if (_pageNavigationSupport instanceof TableModel) {
			((TableModel) _pageNavigationSupport).addTableModelListener(e -> refresh());
		}
		table.getSelectionModel().addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting()) {
				refresh();
			}
		});
		refresh();
	}

	/** True if support is a table model that has model in its chain of wrapped models. */
	private static boolean wraps(PageNavigationSupport support, TableModel model) {
		Object inner = support;
		while (inner instanceof TableModelWrapper) {
			inner = ((TableModelWrapper) inner).getActualModel();
			if (inner == model) {
				return true;
			}
		}
		return false;
	}

	public PageNavigationSupport getPageNavigationSupport() {
		return _pageNavigationSupport;
	}

	public PageNavigationField getNavigationField() {
		return _pageNavigationField;
	}

	/** The paging model wrapped around a table model whose chain has none. */
	protected PageNavigationSupport createPageTableModel(TableModel model, int pageSize) {
		return new PageTableModel(model, pageSize);
	}

	protected PageNavigationField createNavigationField() {
		return new PageNavigationField();
	}

	protected AbstractButton createButton(Action action) {
		JideButton button = new JideButton(action);
		button.setFocusable(false);
		return button;
	}

	/** Turns a record at a time, or a page when PageNavigationField.c is set, control is held or the wheel blocks. */
	protected MouseWheelListener createMouseWheelListener() {
		return e -> {
			int direction = e.getWheelRotation() > 0 ? 1 : -1;
			boolean byPage = PageNavigationField.c || e.isControlDown() || e.isMetaDown()
					|| e.getScrollType() == MouseWheelEvent.WHEEL_BLOCK_SCROLL;
			gotoRecord(getCurrentRecord() + direction * (byPage ? Math.max(1, _pageNavigationSupport.getPageSize()) : 1));
		};
	}

	protected boolean isAtFirstPage() {
		return _pageNavigationSupport.getCurrentPage() <= 0;
	}

	protected boolean isAtLastPage() {
		return _pageNavigationSupport.getCurrentPage() >= _pageNavigationSupport.getPageCount() - 1;
	}

	/** Texts of the bar: MessageFormat patterns with the position as {0} and the count as {1}. */
	protected String getResourceString(String key) {
		// Fixed English patterns here; JIDE reads these texts from its localized resource bundle.
		if ("PageNavigationBar.currentPageOfTotal".equals(key)) {
			return "Page {0} of {1}";
		}
		if ("PageNavigationBar.currentRecordOfTotal".equals(key)) {
			return "Record {0} of {1}";
		}
		return key;
	}

	/** Selected row of the table within the page, -1 if none. */
	public int getSelectedRecordIndex() {
		return table.getSelectedRow();
	}

	/** Index, among all records, of the selected record (or of the first record of the page). */
	public int getCurrentRecord() {
		int pageSize = _pageNavigationSupport.getPageSize();
		int first = pageSize > 0 ? _pageNavigationSupport.getCurrentPage() * pageSize : 0;
		return first + Math.max(0, getSelectedRecordIndex());
	}

	public void firstPage() {
		moveToPage(0);
	}

	public void lastPage() {
		moveToPage(_pageNavigationSupport.getPageCount() - 1);
	}

	public void nextPage() {
		if (!isAtLastPage()) {
			gotoRecord(getCurrentRecord() + _pageNavigationSupport.getPageSize());
		}
	}

	public void previousPage() {
		if (!isAtFirstPage()) {
			gotoRecord(getCurrentRecord() - _pageNavigationSupport.getPageSize());
		}
	}

	public void firstRecord() {
		gotoRecord(0);
	}

	public void lastRecord() {
		gotoRecord(_pageNavigationSupport.getTotalRecordCount() - 1);
	}

	public void nextRecord() {
		gotoRecord(getCurrentRecord() + 1);
	}

	public void previousRecord() {
		gotoRecord(getCurrentRecord() - 1);
	}

	/** Shows the page of that record (from 0) and selects it; returns the page now shown. */
	public int gotoRecord(int record) {
		int total = _pageNavigationSupport.getTotalRecordCount();
		if (total > 0) {
			record = Math.max(0, Math.min(record, total - 1));
			int pageSize = _pageNavigationSupport.getPageSize();
			moveToPage(pageSize > 0 ? record / pageSize : 0);
			int row = pageSize > 0 ? record % pageSize : record;
			if (row < table.getRowCount()) {
				table.setRowSelectionInterval(row, row);
				table.scrollRectToVisible(table.getCellRect(row, 0, true));
			}
		}
		return _pageNavigationSupport.getCurrentPage();
	}

	/** Shows that page (from 0). */
	public void gotoPage(int page) {
		moveToPage(page);
	}

	private void moveToPage(int page) {
		page = Math.max(0, Math.min(page, _pageNavigationSupport.getPageCount() - 1));
		if (page != _pageNavigationSupport.getCurrentPage()) {
			_pageNavigationSupport.setCurrentPage(page);
		}
		refresh();
	}

	/** Shows the current position in the field: the number alone while the field has the focus. */
	public void updateNavigationField() {
		if (_pageNavigationField == null) {
			return;
		}
		_pageNavigationField.setEnabled(isEnabled());
		JTextField textField = _pageNavigationField.getTextField();
		boolean pages = _pageNavigationField.getType() == 1;
		int position = pages ? _pageNavigationSupport.getCurrentPage() + 1 : getCurrentRecord() + 1;
		if (textField.hasFocus()) {
			_pageNavigationField.setText(String.valueOf(position));
			textField.selectAll();
		} else {
			int count = pages ? _pageNavigationSupport.getPageCount() : _pageNavigationSupport.getTotalRecordCount();
			_pageNavigationField.setText(MessageFormat.format(getResourceString(pages
					? "PageNavigationBar.currentPageOfTotal" : "PageNavigationBar.currentRecordOfTotal"),
					Math.min(position, count), count));
		}
	}

	/** Enables the buttons that lead somewhere and updates the field; calls made meanwhile are dropped. */
	private void refresh() {
		if (refreshing || _pageNavigationField == null) {
			return;
		}
		refreshing = true;
		try {
			buttons[0].setEnabled(!isAtFirstPage());
			buttons[1].setEnabled(!isAtFirstPage());
			buttons[2].setEnabled(!isAtLastPage());
			buttons[3].setEnabled(!isAtLastPage());
			updateNavigationField();
		} finally {
			refreshing = false;
		}
	}

	private static class NavigationAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		private final Runnable move;

		NavigationAction(String name, String description, Runnable move) {
			super(name);
			putValue(SHORT_DESCRIPTION, description);
			this.move = move;
		}

		public void actionPerformed(ActionEvent e) {
			move.run();
		}
	}

	/** Shows the rows of one page of the model it wraps. */
	private static class PageTableModel extends DefaultRowTableModelWrapper implements PageNavigationSupport {
		private static final long serialVersionUID = 1L;
		private int pageSize;
		private int currentPage;

		PageTableModel(TableModel model, int pageSize) {
			super(model);
			this.pageSize = pageSize;
			_indexes = computeIndexes();
		}

		public int getCurrentPage() {
			return currentPage;
		}

		public void setCurrentPage(int page) {
			currentPage = page;
			refresh();
		}

		public int getPageSize() {
			return pageSize;
		}

		public void setPageSize(int pageSize) {
			if (pageSize != this.pageSize) {
				this.pageSize = pageSize;
				refresh();
			}
		}

		public int getPageCount() {
			int total = getTotalRecordCount();
			return pageSize <= 0 ? Math.min(total, 1) : (total + pageSize - 1) / pageSize;
		}

		public int getTotalRecordCount() {
			return _model == null ? 0 : _model.getRowCount();
		}

		/** The rows of the current page, which is first brought into the range of pages. */
		@Override
		protected int[] computeIndexes() {
			currentPage = Math.max(0, Math.min(currentPage, getPageCount() - 1));
			if (pageSize <= 0) {
				return null;
			}
			int first = currentPage * pageSize;
			int[] rows = new int[Math.max(0, Math.min(pageSize, getTotalRecordCount() - first))];
			for (int i = 0; i < rows.length; i++) {
				rows[i] = first + i;
			}
			return rows;
		}
	}
}
