package com.portfolio;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

/**
 * Also serves as a Gson ExclusionStrategy: no class is skipped, and only synthetic fields are.
 */
public final class SwtLayouts
    implements ExclusionStrategy
{

    SwtLayouts(byte ignored)
    {
    }

    public final boolean shouldSkipClass(Class clazz)
    {
        return false;
    }

    public final boolean shouldSkipField(FieldAttributes jsonReader)
    {
        // 0x1000 is the synthetic modifier bit (java.lang.reflect.Modifier.SYNTHETIC)
        if(jsonReader.hasModifier(0x1000))
            return true;
        else
            return false;
    }

    public SwtLayouts()
    {
    }

    /**
     * Zeroes the margins but keeps GridLayout's default spacing between cells.
     */
    public static GridLayout noMarginLayout()
    {
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        return gridLayout;
    }

    public static GridLayout noMarginLayoutColumns(int numColumns)
    {
        GridLayout gridLayout = noMarginLayout();
        gridLayout.numColumns = numColumns;
        return gridLayout;
    }

    /**
     * Unlike noMarginLayout, this also zeroes the spacing between cells, so children touch.
     */
    public static GridLayout tightLayout()
    {
        GridLayout gridLayout = new GridLayout();
        gridLayout.verticalSpacing = 0;
        gridLayout.horizontalSpacing = 0;
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        return gridLayout;
    }

    public static GridLayout tightLayoutColumns(int numColumns)
    {
        GridLayout gridLayout = tightLayout();
        gridLayout.numColumns = numColumns;
        return gridLayout;
    }

    /**
     * Uses 7 for both spacing and margins, so an edge gap matches the gap between cells.
     */
    public static GridLayout defaultLayout()
    {
        GridLayout gridLayout = new GridLayout();
        gridLayout.verticalSpacing = 7;
        gridLayout.horizontalSpacing = 7;
        gridLayout.marginWidth = 7;
        gridLayout.marginHeight = 7;
        return gridLayout;
    }

    public static GridLayout defaultTwoColumnLayout()
    {
        GridLayout gridLayout = defaultLayout();
        gridLayout.numColumns = 2;
        return gridLayout;
    }

    /**
     * Keeps GridLayout's default margins and spacing. Only the column count changes.
     */
    public static GridLayout columnsLayout(int numColumns)
    {
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = numColumns;
        return gridLayout;
    }

    public static GridLayout marginedLayout()
    {
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginWidth = 7;
        gridLayout.marginHeight = 7;
        return gridLayout;
    }

    public static GridLayout marginedLayoutColumns(int numColumns)
    {
        GridLayout gridLayout = marginedLayout();
        gridLayout.numColumns = numColumns;
        return gridLayout;
    }

    public static GridLayout wideMarginLayout()
    {
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginWidth = 10;
        gridLayout.marginHeight = 10;
        return gridLayout;
    }

    public static GridLayout rightPanelNarrowLayout()
    {
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginWidth = 3;
        gridLayout.marginHeight = 3;
        return gridLayout;
    }

    /**
     * Grabbing excess width lets the cell stretch with its parent.
     */
    public static GridData fillHorizontalData()
    {
        GridData gridData = new GridData();
        gridData.horizontalAlignment = SWT.FILL;
        gridData.grabExcessHorizontalSpace = true;
        return gridData;
    }

    /**
     * The grab flag is inherited, so the cell still claims width
     * but the control is centred inside it.
     */
    public static GridData centerHorizontalData()
    {
        GridData gridData = fillHorizontalData();
        gridData.horizontalAlignment = GridData.CENTER;
        return gridData;
    }

    public static GridData bottomAlignedData()
    {
        GridData gridData = fillHorizontalData();
        gridData.verticalAlignment = SWT.TOP;
        return gridData;
    }

    public static GridData fillVerticalData()
    {
        GridData gridData = new GridData();
        gridData.verticalAlignment = SWT.FILL;
        gridData.grabExcessVerticalSpace = true;
        return gridData;
    }

    public static GridData fillBothData()
    {
        GridData gridData = new GridData();
        gridData.verticalAlignment = SWT.FILL;
        gridData.horizontalAlignment = SWT.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        return gridData;
    }

    public static GridData rightAlignedData()
    {
        GridData gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalAlignment = SWT.LEFT;
        return gridData;
    }

    public static GridData endAlignedData()
    {
        GridData gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalAlignment = SWT.RIGHT;
        return gridData;
    }

    public static GridData bottomData()
    {
        GridData gridData = new GridData();
        gridData.verticalAlignment = SWT.TOP;
        return gridData;
    }

    public static GridData centerBothData()
    {
        // Starts from fillBothData for its grab flags, then centres on both axes.
        GridData gridData = fillBothData();
        gridData.horizontalAlignment = GridData.CENTER;
        gridData.verticalAlignment = GridData.CENTER;
        return gridData;
    }

    public static DatePicker wrapFilled(Composite composite)
    {
        DatePicker dateTime = new DatePicker(composite);
        dateTime.setLayoutData(fillHorizontalData());
        return dateTime;
    }

    /**
     * When bold is true the label gets AppImages' default font. Otherwise it inherits its parent's
     * font.
     */
    public static Composite createHeaderRow(Composite composite, String text, boolean bold)
    {
        Composite parent = new Composite(composite, SWT.NONE);
        parent.setLayout(tightLayout());
        Label label = new Label(parent, SWT.NONE);
        label.setText(text);
        if(bold)
            label.setFont(AppImages.getDefaultFont());
        return parent;
    }

    /**
     * Returns the inner composite inset 10 left and 5 top, not the header row. Callers add content
     * below the title.
     */
    public static Composite createHeaderSection(Composite composite, String text)
    {
        Composite parent = createHeaderRow(composite, text, true);
        parent.setLayoutData(bottomAlignedData());
        return createMarginedComposite(parent, 10, 5);
    }

    /**
     * Builds two nested composites: an outer one with no margins and an inner one with the given
     * insets. It returns the inner one.
     */
    public static Composite createPaddedComposite(Composite composite, int marginLeft, int marginTop)
    {
        Composite parent = new Composite(composite, SWT.NONE);
        parent.setLayout(noMarginLayout());
        parent.setLayoutData(fillHorizontalData());
        return createMarginedComposite(parent, marginLeft, marginTop);
    }

    /**
     * Starts from tightLayout, so the only gaps are the left and top insets passed in.
     */
    public static Composite createMarginedComposite(Composite composite, int marginLeft, int marginTop)
    {
        Composite parent = new Composite(composite, SWT.NONE);
        GridLayout gridLayout;
        (gridLayout = tightLayout()).marginLeft = marginLeft;
        gridLayout.marginTop = marginTop;
        parent.setLayout(gridLayout);
        parent.setLayoutData(fillHorizontalData());
        return parent;
    }

    public static Composite createInlineComposite(Composite composite)
    {
        Composite parent = new Composite(composite, SWT.NONE);
        GridLayout gridLayout;
        (gridLayout = marginedLayout()).numColumns = 0;
        parent.setLayout(gridLayout);
        parent.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER));
        parent.setFont(composite.getFont());
        return parent;
    }

    // Builds a link or a label, choosing font and alignment from the leading markup tags.
    public static Control createHtmlLabel(Composite composite, String text)
    {
        // Only a leading tag is checked. Tags that appear later in plain text are shown verbatim.
        // Link renders the <a> markup itself.
        if(text.startsWith("<a"))
        {
            Link link;
            (link = new Link(composite, SWT.NONE)).setText(text);
            link.addSelectionListener(new LinkOpenListener());
            return link;
        }
        // Combined prefixes must be tested before their single-tag forms. Otherwise "<big>" would
        // match first and leave "<b>" in the text.
        if(text.startsWith("<big><b>"))
            return createLabel(composite, removeTags("<big><b>", "</b></big>", text), AppImages.getBigBoldFont(), null);
        if(text.startsWith("<small><b>"))
            return createLabel(composite, removeTags("<small><b>", "</b></small>", text), AppImages.getSmallBoldFont(), null);
        if(text.startsWith("<b>"))
            return createLabel(composite, removeTags("<b>", "</b>", text), AppImages.getDefaultFont(), null);
        if(text.startsWith("<big>"))
            return createLabel(composite, removeTags("<big>", "</big>", text), AppImages.getBigFont(), null);
        if(text.startsWith("<small>"))
            return createLabel(composite, removeTags("<small>", "</small>", text), AppImages.getSmallFont(), null);
        if(text.startsWith("<center><b>"))
            return createLabel(composite, removeTags("<center><b>", "</b></center>", text), AppImages.getDefaultFont(), centerHorizontalData());
        if(text.startsWith("<center>"))
            return createLabel(composite, removeTags("<center>", "</center>", text), null, centerHorizontalData());
        else
            return createLabel(composite, text, null, null);
    }

    public static Label createLabel(Composite composite, String text, Font font, GridData gridData)
    {
        // A null gridData means fill both ways, and a null font keeps the
        // inherited one.
        Label label = new Label(composite, SWT.WRAP);
        label.setText(text);
        if(gridData == null)
            label.setLayoutData(fillBothData());
        else
            label.setLayoutData(gridData);
        if(font != null)
            label.setFont(font);
        return label;
    }

    /**
     * Removes every occurrence, not just the ends. For example, "<b>a</b> and <b>b</b>" becomes "a
     * and b".
     */
    private static String removeTags(String openTag, String closeTag, String text)
    {
        return text.replace(openTag, "").replace(closeTag, "");
    }

    public static void applyGradientBackground(Composite composite, Color startColor, Color endColor)
    {
        // Children show the composite's background.
        composite.setBackgroundMode(SWT.INHERIT_DEFAULT);
        composite.addListener(SWT.Resize, new ColorApplier(composite, startColor, endColor));
    }

}
