/*
 * Builds a tab folder with a General tab (name and multi-line description) and a Live Quotes tab
 * (system combo, description label and a stack-layout area). Each widget the dialog reads back is
 * registered under a PreferenceIds key for later lookup. The stack fields stay package-visible so
 * AbstractSettingsDialog.switchConfigTo can swap the top control. Subclasses extend buildControls
 * after calling it, as PortfolioTabsBuilder does.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * Builds the General and Live Quotes tabs and registers, under an PreferenceIds, every widget the dialog
 * reads back.
 */
public class SettingsTabsBuilder
    extends WidgetRegistry
{
    /**
     * Holder of the resource panels; switchConfigTo creates each panel inside it and then lays it
     * out again.
     */
    Composite stackComposite;
    /**
     * Its topControl is the panel shown now; it is empty until the first switchConfigTo.
     */
    StackLayout stackLayout;

    public void buildControls(TabFolder tf)
    {
        // general tab
        {
            Composite generalTab = new Composite(tf, SWT.NONE);
            generalTab.setLayout(new GridLayout());
            generalTab.setLayoutData(SwtLayouts.fillHorizontalData());
            // Looked up by the portfolio builder to add controls and returned by createDialogArea
            // as the dialog area.
            this.putWidget(PreferenceIds.DLG_ILSETTINGS_CONTROL, generalTab);

                // name
                {
                    Composite nameComp = new Composite(generalTab, SWT.NONE);
                    nameComp.setLayout(SwtLayouts.tightLayout());
                    nameComp.setLayoutData(SwtLayouts.fillHorizontalData());

                    Label label = new Label(nameComp, SWT.NONE);
                    label.setText("Name");
                    label.setFont(AppImages.getDefaultFont());

                    Text text = new Text(nameComp, SWT.BORDER | SWT.SINGLE);
                    text.setLayoutData(SwtLayouts.fillHorizontalData());
                    this.putWidget(PreferenceIds.DLG_ILSETTINGS_NAME, text);
                }

                // description
                {
                    Composite descComp = new Composite(generalTab, SWT.NONE);
                    descComp.setLayout(SwtLayouts.tightLayout());
                    descComp.setLayoutData(SwtLayouts.fillHorizontalData());
                    Label descLbl = new Label(descComp, SWT.NONE);
                    descLbl.setText("Description");
                    descLbl.setFont(AppImages.getDefaultFont());

                    Text desc = new Text(descComp, SWT.BORDER | SWT.MULTI | SWT.WRAP);
                    GridData layoutData = SwtLayouts.fillBothData();
                    // Ten text lines tall; PortfolioTabsBuilder later divides this by 5.
                    layoutData.heightHint = desc.getLineHeight()*10;
                    desc.setLayoutData(layoutData);
                    this.putWidget(PreferenceIds.DLG_ILSETTINGS_DESC, desc);
                }

            createTab(tf, "General", AppImages.getImage("generalPrefsIcon"), generalTab);
        }

        // live quote system
        {
            Composite liveQuoteTab = new Composite(tf, SWT.NONE);
            liveQuoteTab.setLayout(new GridLayout());
            liveQuoteTab.setLayoutData(SwtLayouts.fillBothData());

            // switchConfigTo lays this tab out again after changing panels.
            this.putWidget(PreferenceIds.DLG_ILSETTINGS_LQ_CONFIG_COMP, liveQuoteTab);


            Label liveQuoteLbl = new Label(liveQuoteTab, SWT.NONE);
            liveQuoteLbl.setText("Live Quote System");
            liveQuoteLbl.setFont(AppImages.getDefaultFont());

            // READ_ONLY keeps the text equal to one of the items, which the implementation-name
            // lookups rely on; items are added later by loadConfigs.
            Combo liveQuoteCombo = new Combo(liveQuoteTab, SWT.READ_ONLY);
            liveQuoteCombo.setLayoutData(SwtLayouts.fillHorizontalData());
            this.putWidget(PreferenceIds.DLG_ILSETTINGS_COMBO, liveQuoteCombo);

            Group descGroup = new Group(liveQuoteTab, SWT.NONE);
            descGroup.setText("Description");
            descGroup.setFont(AppImages.getDefaultFont());
            descGroup.setLayout(new GridLayout());
            descGroup.setLayoutData(SwtLayouts.fillBothData());

            // WRAP lets long resource descriptions flow over several lines inside the group.
            Label descTxt = new Label(descGroup, SWT.WRAP);
            descTxt.setLayoutData(SwtLayouts.fillBothData());
            this.putWidget(PreferenceIds.DLG_ILSETTINGS_LQ_CONFIG_DESC, descTxt);

            this.stackComposite =  new Composite(liveQuoteTab, SWT.NONE);
            this.stackComposite.setLayoutData(SwtLayouts.fillBothData());
            this.stackLayout = new StackLayout();
            this.stackComposite.setLayout(this.stackLayout);
            this.putWidget(PreferenceIds.DLG_ILSETTINGS_LQ_CONFIG_STACKCOMP, this.stackComposite);

            createTab(tf, "Live Quotes", AppImages.getImage("quotePrefsIcon"), liveQuoteTab);
        }
    }

    /* Convenience method to create a tab, set its text and image, and set its control. */
    protected static TabItem createTab(TabFolder tf, String text, Image img, Control component) {
        TabItem ti = new TabItem(tf, SWT.NONE);
        ti.setText(text);
        // A null image leaves the tab with text only.
        if(null != img)
            ti.setImage(img);
        ti.setControl(component);
        return ti;
    }
}
