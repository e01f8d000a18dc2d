package com.portfolio;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Controller of the top "Watchlists" row of the folder tree. Its content pane only introduces the
 * watchlists below it; they are opened from the tree.
 */
public class WatchlistTopLevelController extends Section implements ItemController {

	private final OverviewView view = new OverviewView();

	public WatchlistTopLevelController(DbSchemaMigrator model) {
		super(model);
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void init(DataBindingContext viewContext) {
	}

	public void activate() {
	}

	public void close() {
	}

	/**
	 * The top row cannot be deleted.
	 */
	public void delete() {
	}

	static final class OverviewView implements View {
		private Composite root;

		public void create(Composite parent) {
			root = new Composite(parent, SWT.NONE);
			root.setLayout(SwtLayouts.marginedLayout());
			root.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
			Label icon = new Label(root, SWT.NONE);
			icon.setImage(AppImages.getImage("watchlistIconBig"));
			icon.setBackground(root.getBackground());
			Label title = new Label(root, SWT.NONE);
			title.setText("Watchlists");
			title.setFont(AppImages.getBigBoldFont());
			title.setBackground(root.getBackground());
			Label text = new Label(root, SWT.WRAP);
			text.setText("Select a watchlist in the folder tree to see its symbols and quotes.");
			text.setBackground(root.getBackground());
		}

		public Control getControl() {
			return root;
		}
	}
}
