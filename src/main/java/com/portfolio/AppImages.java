/*
 * Central static store of the application's SWT images, animated icon frames, fonts and colors,
 * all loaded from classpath resources. initialize() must run first: it captures the default
 * Display and class loader, turns the key/path tables into lookup maps, loads the logo set,
 * derives sized and styled fonts from the registry's base font, and creates the named colors.
 * Static images then load lazily on the first getImage for a key and are cached. Colors share that
 * same cache, which disposeImages releases. Animated icons load every frame into a separate cache.
 */
package com.portfolio;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Resource;
import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Final, with a private constructor, so all state is static and shared by every caller.
 */
public final class AppImages {

    private static Logger log = LoggerFactory.getLogger(AppImages.class);

    /**
     * Each row is {key, classpath path}. initialize copies the rows into animatedIconPathMap, and
     * the files are read with ImageLoader so that every frame becomes a separate Image.
     */
    private static final String[][] animatedIconPaths = new String[][] {
            // animated icons
            new String[] { "activityIconTable", "images/ajax-loader-mac-tree-menu.gif" },
            new String[] { "activityIconTableSelected", "images/ajax-loader-mac-tree-menu-selected.gif" },
            new String[] { "activityIconLoading", "images/ajax-loader-loadingbig.gif" },
    };

    /**
     * Each row is {key, classpath path} for a single-frame image. Several keys point at the same
     * file (watchlistItemBig and portfolioItemBig, for one). Because images are cached by key,
     * each such key loads and holds its own Image. A duplicated key would leave only the later
     * path in iconPathMap.
     */
    private static final String[][] iconPaths = new String[][] {

            new String[] { "detailsIcon", "images/ie-document_certificate-16x16.png" },
            new String[] { "detailsIconTB", "images/ie-document_certificate-24x24.png" },
            new String[] { "deleteIcon", "images/ie-delete-16x16.png" },
            new String[] { "deleteIconSmall", "images/ie-delete-8x8.png" },
            new String[] { "refreshIcon", "images/ie-refresh-16x16.png" },
            new String[] { "refreshIconTB", "images/ie-refresh-24x24.png" },
            new String[] { "refreshAllIcon", "images/ie-recycle-16x16.png" },
            new String[] { "settingsIcon", "images/ie-preferences-16x16.png" },
            new String[] { "addIcon", "images/ie-add-16x16.png" },

            new String[] { "watchlistIcon", "images/ie-eyeglasses-16x16.png" },
            new String[] { "watchlistIconTB", "images/ie-eyeglasses-24x24.png" },
            new String[] { "watchlistIconBig", "images/ie-eyeglasses-74x64.png" },
            new String[] { "watchlistItemBig", "images/ie-document_certificate-64x64.png" },
            new String[] { "watchlistAddIcon", "images/ie-add2-16x16.png" },
            new String[] { "watchlistAddIconTB", "images/ie-add2-24x24.png" },
            new String[] { "watchlistRemoveIcon", "images/ie-delete2-16x16.png" },
            new String[] { "watchlistRemoveIconTB", "images/ie-delete2-24x24.png" },

            new String[] { "portfolioIcon", "images/ie-money-16x16.png" },
            new String[] { "portfolioIconTB", "images/ie-money-24x24.png" },
            new String[] { "portfolioIconBig", "images/ie-money-64x64.png" },
            new String[] { "portfolioItemBig", "images/ie-document_certificate-64x64.png" },
            new String[] { "portfolioItemEditBig", "images/ie-wallet_closed_edit-64x64.png" },
            new String[] { "portfolioAddIcon", "images/ie-add2-16x16.png" },
            new String[] { "portfolioAddIconTB", "images/ie-add2-24x24.png" },
            new String[] { "portfolioRemoveIcon", "images/ie-delete2-16x16.png" },
            new String[] { "portfolioRemoveIconTB", "images/ie-delete2-24x24.png" },
            new String[] { "portfolioTransItemBig", "images/ie-history_edit-64x64.png" },
            new String[] { "portfolioDivAddIcon", "images/ie-money_envelope_add-16x16.png" },
            new String[] { "portfolioDivAddItemBig", "images/ie-money_envelope_add-64x64.png" },
            new String[] { "portfolioDivEditItemBig", "images/ie-money_envelope_edit-64x64.png" },
            new String[] { "portfolioSplitAddIcon", "images/ie-documents_exchange-16x16.png" },
            new String[] { "portfolioSplitAddItemBig", "images/ie-documents_exchange-64x64.png" },
            new String[] { "portfolioNewIconTB", "images/ie-money_add-24x24.png" },

            new String[] { "portfolioTotalsIconTB", "images/ie-symbol_sum-24x24.png" },
            new String[] { "portfolioCombinedIconTB", "images/ie-money_envelope-24x24.png" },

            new String[] { "portfolioSumIcon", "images/ie-symbol_sum-16x16.png" },

            new String[] { "symbolSearchIcon", "images/ie-view-16x16.png" },
            new String[] { "symbolSearchIconTB", "images/ie-view-24x24.png" },

            new String[] { "newWindowIcon", "images/ie-window_new-16x16.png" },
            new String[] { "chartOptionsIcon", "images/ie-chart_area-16x16.png" },
            new String[] { "chartIndicatorsIcon", "images/ie-chart_line-16x16.png" },
            new String[] { "exportChartIcon", "images/ie-floppy_disk_green-16x16.png" },
            new String[] { "hideChartIcon", "images/ie-navigate_close-16x16.png" },

            new String[] { "currencyIcon", "images/ie-currency_dollar-16x16.png" },

            new String[] { "closeIcon", "images/icon_close12.png" },
            new String[] { "aboutIcon", "images/ie-star_yellow-16x16.png" },
            new String[] { "helpIcon", "images/ie-help_earth-16x16.png" },
            new String[] { "feedbackIcon", "images/ie-mail_write-16x16.png" },
            new String[] { "feedbackIconBig", "images/ie-mail_write-48x48.png" },
            new String[] { "purchaseIcon", "images/ie-credit_card-16x16.png" },
            new String[] { "licenseKeyIcon", "images/ie-key-16x16.png" },
            new String[] { "creditsIcon", "images/ie-hand_thumb_up-16x16.png" },
            new String[] { "licenseIcon", "images/ie-user-16x16.png" },
            new String[] { "systemIcon", "images/ie-gear-16x16.png" },
            new String[] { "exitIcon", "images/ie-exit-16x16.png" },

            new String[] { "preferencesIcon", "images/ie-window_preferences-16x16.png" },
            new String[] { "generalPrefsIcon", "images/ie-preferences-16x16.png" },
            new String[] { "visualsPrefsIcon", "images/ie-component_blue-16x16.png" },
            new String[] { "quotePrefsIcon", "images/ie-data_connection-16x16.png" },
            new String[] { "networkPrefsIcon", "images/ie-earth_network-16x16.png" },
            new String[] { "updatePrefsIcon", "images/ie-gear_replace-16x16.png" },
            new String[] { "advancedPrefsIcon", "images/ie-gears_view-16x16.png" },

            new String[] { "pricesIcon", "images/ie-symbol_dollar-16x16.png" },
            new String[] { "pricesIconTB", "images/ie-symbol_dollar-24x24.png" },
            new String[] { "fundamentalsIcon", "images/ie-book_blue_view-16x16.png" },
            new String[] { "fundamentalsIconTB", "images/ie-book_blue_view-24x24.png" },
            new String[] { "historyIcon", "images/ie-history-16x16.png" },
            new String[] { "historyIconTB", "images/ie-history-24x24.png" },
            new String[] { "arrowLeftIcon", "images/ie-arrow_left_blue-24x24.png" },
            new String[] { "arrowRightIcon", "images/ie-arrow_right_blue-24x24.png" },
            new String[] { "arrowUpIcon", "images/ie-navigate_up-16x16.png" },
            new String[] { "arrowDownIcon", "images/ie-navigate_down-16x16.png" },
            new String[] { "columnConfigIcon", "images/ie-table2_selection_row-16x16.png" },
            new String[] { "columnConfigDialogIcon", "images/ie-table2_selection_row-64x64.png" },
            new String[] { "backupIcon", "images/ie-safe-16x16.png" },
            new String[] { "backupIconBig", "images/ie-safe-48x48.png" },
            new String[] { "restoreIcon", "images/ie-safe_ok-16x16.png" },
            new String[] { "restoreIconBig", "images/ie-safe_ok-48x48.png" },
            new String[] { "downloadIcon24", "images/ie-download-24x24.png" },
            new String[] { "downloadIcon48", "images/ie-download-48x48.png" },
            new String[] { "pencil16", "images/ie-pencil-16x16.png" },
            new String[] { "initialCashDialogIcon", "images/ie-safe_into-64x64.png" },
            new String[] { "alertConfigDialogIcon", "images/ie-bell3-64x64.png" },

            new String[] { "dbPasswordNeededIcon48", "images/ie-lock_warning-48x48.png" },
            new String[] { "dbPasswordEnableIcon48", "images/ie-lock_new-64x64.png" },
            new String[] { "dbPasswordDisableIcon48", "images/ie-lock_open-48x48.png" },
            new String[] { "dbPasswordChangeIcon48", "images/ie-lock_edit-64x64.png" },

            new String[] { "importDialogIcon", "images/ie-import-64x64.png" },
            new String[] { "importIcon", "images/ie-import-16x16.png" },

            new String[] { "rightGreenArrow", "images/ie-arrow_right_green-16x16.png" },
            new String[] { "upGreenArrow", "images/ie-arrow_up_green-16x16.png" },

            new String[] { "warnIcon", "images/ie-sign_warning-16x16.png" },

            // history add icons
            new String[] { "historyAddIcon", "images/ie-history_add-16x16.png" },
            new String[] { "historyAddIconBig", "images/ie-history_add-64x64.png" },

            // export icon
            new String[] { "exportIcon", "images/ie-document_out-16x16.png" },
            new String[] { "exportIconBig", "images/ie-document_out-64x64.png" },

            // iSync icon
            new String[] { "syncIconBig", "images/iSync-icon64x64.png" },
            new String[] { "syncIcon", "images/iSync-icon16x16.png" },

            // print/preview icon
            new String[] { "previewIcon", "images/ie-view_next-16x16.png" },
            new String[] { "printIcon16", "images/ie-printer-16x16.png" },
            new String[] { "printIcon24", "images/ie-printer-24x24.png" },
            new String[] { "printIcon64", "images/ie-printer-64x64.png" },

            // JFace Field Assist Icons
            new String[] { "jfaLightbulb", "images/jface_fieldassist_lightbulb.gif" },
            new String[] { "jfaCue", "images/jface_fieldassist_cue.gif" },
            new String[] { "jfaCueNew", "images/jface_fieldassist_cue_new.png" },
            new String[] { "jfaError", "images/jface_fieldassist_error.gif" },
            new String[] { "jfaInfo", "images/jface_fieldassist_info.gif" },
            new String[] { "jfaLightbulbError", "images/jface_fieldassist_lightbulberror.gif" },
            new String[] { "jfaWarn", "images/jface_fieldassist_warn.gif" },

            // For tables...
            new String[] { "bellblueTable", "images/bell_blue12.png" },
            new String[] { "bellblueInvertedTable", "images/bell_blue_inverted12.png" },
            new String[] { "bellorangeTable", "images/bell_orange12.png" },
            new String[] { "bellorangeTable16", "images/bell_orange16.png" },
            new String[] { "transparentTable", "images/transparent_square12.png" },
            new String[] { "alertIcon", "images/ie-bell3-16x16.png" },
            new String[] { "alertIconTB", "images/ie-bell3-24x24.png" },

            new String[] { "yfTableIcon", "images/yf-icon-16.jpg" },
            new String[] { "gfTableIcon", "images/gf-icon-16.jpg" },

            // App Icons
            new String[] { "logoBig", "images/SME2.8-164x148.png" },

            new String[] { "logoIcon256", "images/sme2.8-2-256.png" },
            new String[] { "logoIcon128", "images/sme2.8-2-128.png" },
            new String[] { "logoIcon64", "images/sme2.8-2-64.png" },
            new String[] { "logoIcon48", "images/sme2.8-2-48.png" },
            new String[] { "logoIcon32", "images/sme2.8-2-32.png" },
            new String[] { "logoIcon24", "images/sme2.8-2-24.png" },
            new String[] { "logoIcon16", "images/sme2.8-2-16.png" },};

    /**
     * Predefined colors: name and RGB values.
     */

    private static final Object[][][] colorDefinitions = new Object[][][] {

            { { "black" }, { 0, 0, 0 } },
            { { "white" }, { 255, 255, 255 } },

            { { "greenPositive" }, { 0, 128, 64 } },
            { { "redNegative" }, { 255, 0, 0 } },
            { { "redNegativeYF" }, { 175, 15, 36 } },

            { { "green" }, { 0, 191, 95 } },
            { { "orange" }, { 255, 127, 0 } },
            { { "turquoise" }, { 0, 206, 209 } },

            { { "itunes-menu" }, { 217, 222, 231 } },
            { { "itunes-splitter" }, { 187, 187, 187 } },
            { { "itunes-select-active-bottom" }, { 30, 108, 187 } },
            { { "itunes-select-active-top" }, { 111, 166, 222 } },
            { { "itunes-footer-bottom" }, { 139, 141, 141 } },
            { { "itunes-footer-top" }, { 221, 222, 223 } },
            { { "itunes-header-bottom" }, { 151, 154, 157 } },
            { { "itunes-header-top" }, { 230, 229, 229 } },

            { { "mac-dark-background" }, { 166, 176, 189 } },
            { { "mac-tree-menu" }, { 221, 227, 234 } },

            { { "mac-footer-bottom" }, { 167, 167, 167 } },
            { { "mac-footer-top" }, { 203, 203, 203 } },
            { { "mac-header-bottom" }, { 201, 208, 216 } },
            { { "mac-header-top" }, { 204, 210, 218 } },

            { { "mac-dark-sep" }, { 81, 81, 81 } },
            { { "mac-light-sep" }, { 180, 180, 180 } },

            { { "mac-dark-text" }, { 62, 68, 81 } },
            { { "mac-tree-light-text" }, { 115, 130, 146 } },

            // alert background
            { { "alert-background" }, { 252, 219, 194 } }

    };

    /*
     * See {@link FontRegistry}.
     */
    private static final String bigFontKey = AppImages.class.getName() + ".BIG_FONT"; //$NON-NLS-1$
    /**
     * Keys are prefixed with the class name, so this one is
     * "com.portfolio.AppImages.BIG_BOLD_FONT"; the keys below follow the same pattern.
     */
    private static final String bigBoldFontKey = AppImages.class.getName() + ".BIG_BOLD_FONT"; //$NON-NLS-1$
    private static final String mediumFontKey = AppImages.class.getName() + ".MEDIUM_FONT"; //$NON-NLS-1$
    private static final String mediumBoldFontKey = AppImages.class.getName() + ".MEDIUM_BOLD_FONT"; //$NON-NLS-1$
    private static final String standardFontKey = AppImages.class.getName() + ".STANDARD_FONT"; //$NON-NLS-1$
    private static final String smallFontKey = AppImages.class.getName() + ".SMALL_FONT"; //$NON-NLS-1$
    private static final String smallBoldFontKey = AppImages.class.getName() + ".SMALL_BOLD_FONT"; //$NON-NLS-1$
    private static final String smallItalicTableRowFontKey = AppImages.class.getName() + ".SMALL_ITALIC_TABLE_ROW_FONT"; //$NON-NLS-1$
    private static final String verySmallFontKey = AppImages.class.getName() + ".VERY_SMALL_FONT"; //$NON-NLS-1$

    /**
     * Holds both Image and Color values keyed by name, so image keys and color names share one
     * namespace. Asking the wrong getter for a name fails its cast with ClassCastException.
     */
    private static final Map imageCache = new HashMap();
    /**
     * Maps a key to one Image per animation frame. It is kept apart from imageCache, so
     * disposeImages leaves these arrays alone.
     */
    private static final Map animatedImageCache = new HashMap();
    /**
     * Filled from iconPaths by initialize and empty until then, so getImage and getImageStream
     * find no path before it runs.
     */
    private static final Map iconPathMap = new HashMap();
    private static final Map animatedIconPathMap = new HashMap();

    /**
     * Null until initialize finishes the font setup; each font getter dereferences it and throws
     * NullPointerException before that.
     */
    private static FontRegistry fontRegistry;

    /**
     * Ordered largest to smallest, 256 down to 16. An entry is null if its resource is missing.
     */
    private static Image[] logoImages;

    /**
     * Guards initialize against rerunning, and is set only after every step has completed.
     */
    private static boolean initialized = false;

    /**
     * Captured in initialize and used to create every image and color.
     */
    private static Display display;
    private static ClassLoader classLoader;

    /**
     * Later calls return at once once the first call has completed.
     */
    public static void initialize() {
        if (initialized) {
            return;
        }
        display = Display.getDefault();
        classLoader = AppImages.class.getClassLoader();

        // The path maps are filled before the logos are loaded, because getImage resolves keys
        // through iconPathMap and needs display and classLoader already set.
        for (String[] path : iconPaths) {
            iconPathMap.put(path[0], path[1]);
        }

        for (String[] path : animatedIconPaths) {
            animatedIconPathMap.put(path[0], path[1]);
        }

        // getImage caches each logo under its key, so getImage("logoIcon32") later returns the
        // same instance as logoImages[4].
        logoImages = new Image[] { getImage("logoIcon256"), getImage("logoIcon128"), getImage("logoIcon64"),
                getImage("logoIcon48"), getImage("logoIcon32"), getImage("logoIcon24"), getImage("logoIcon16"), };

        // The registry is filled under a local name and published to fontRegistry only when every
        // variant is in place.
        FontRegistry r = new FontRegistry(display, (byte) 0);

        // Each variant takes its own FontData array from the base font and edits it. Reusing the
        // previous array would stack the offsets: on a 12-point base, big bold would be 22 but big
        // would become 32. With separate arrays, a 12-point base gives big and big bold 22, medium
        // and medium bold 17, standard 12, small and small bold 11, and very small 10.
        FontData[] bigBoldFonts = r.getBaseFont().getFontData();

        for (FontData fontData : bigBoldFonts) {
            fontData.setHeight(fontData.getHeight() + 10);
            // setStyle replaces the style bits rather than adding to them, so any italic on the
            // base font is dropped here.
            fontData.setStyle(SWT.BOLD);
        }
        r.put(bigBoldFontKey, bigBoldFonts);

        FontData[] bigFonts = r.getBaseFont().getFontData();

        for (FontData fontData : bigFonts) {
            fontData.setHeight(fontData.getHeight() + 10);
        }
        r.put(bigFontKey, bigFonts);

        FontData[] mediumFonts = r.getBaseFont().getFontData();

        for (FontData fontData : mediumFonts) {
            fontData.setHeight(fontData.getHeight() + 5);
        }
        r.put(mediumFontKey, mediumFonts);

        FontData[] mediumBoldFonts = r.getBaseFont().getFontData();

        for (FontData fontData : mediumBoldFonts) {
            fontData.setHeight(fontData.getHeight() + 5);
            fontData.setStyle(SWT.BOLD);
        }
        r.put(mediumBoldFontKey, mediumBoldFonts);

        // Standard is the base data unchanged, registered under its own key.
        r.put(standardFontKey, r.getBaseFont().getFontData());

        FontData[] smallFonts = r.getBaseFont().getFontData();

        for (FontData fontData : smallFonts) {
            fontData.setHeight(fontData.getHeight() - 1);
        }
        r.put(smallFontKey, smallFonts);

        FontData[] smallBoldFonts = r.getBaseFont().getFontData();

        for (FontData fontData : smallBoldFonts) {
            fontData.setHeight(fontData.getHeight() - 1);
            fontData.setStyle(SWT.BOLD);
        }
        r.put(smallBoldFontKey, smallBoldFonts);

        FontData[] italicFonts = r.getBaseFont().getFontData();

        for (FontData fontData : italicFonts) {
            // The height offset is whatever integer the STATIC_SMALL_TABLE_ROW_HEIGHT setting
            // holds; a value of -2 on a 12-point base gives 10. A non-Integer value fails the
            // cast.
            fontData.setHeight(fontData.getHeight()
                    + ((Integer) Settings.getValue(PrefKey.STATIC_SMALL_TABLE_ROW_HEIGHT)).intValue());
            fontData.setStyle(SWT.ITALIC);
        }
        r.put(smallItalicTableRowFontKey, italicFonts);

        FontData[] verySmallFonts = r.getBaseFont().getFontData();
        for (FontData fontData : verySmallFonts) {
            fontData.setHeight(fontData.getHeight() - 2);
        }
        r.put(verySmallFontKey, verySmallFonts);

        fontRegistry = r;

        // initialize colors
        for (Object[][] definition : colorDefinitions) {
            // Each definition is {{name}, {red, green, blue}} with boxed Integer channels that are
            // unboxed here; for "orange" this reads 255, 127, 0.
            String name = (String) definition[0][0];
            int red = (Integer) definition[1][0];
            int green = (Integer) definition[1][1];
            int blue = (Integer) definition[1][2];
            // Colors go into imageCache through putColor, so they are disposed along with the
            // images.
            putColor(name, new Color(display, red, green, blue));
        }

        initialized = true;
    }

    /**
     * Disposes every Resource in imageCache, which includes the colors made in initialize. Entries
     * stay in the map, so later getImage or getColor calls return the disposed objects.
     */
    public static void disposeImages() {
        for (Object resource : imageCache.values()) {
            ((Resource) resource).dispose();
        }
    }

    /**
     * Returns the cached Image for key, or loads it on the first request. An unknown key gives
     * null with a logged error; a missing resource gives null with a warning. Before initialize,
     * only keys stored with putImage are found.
     */
    public static Image getImage(String key) {
        Image image = (Image) imageCache.get(key);
        if (image == null) {
            final String path = (String) iconPathMap.get(key);
            if (path == null) {
                log.error("No predefined image named: '{}'", key);
                return null;
            }

            // The lambda is applied at once to the display and the resource stream. A null stream
            // means the resource was not found: the lambda returns null without caching, so each
            // later call retries the load and logs again.
            image = ((BiFunction<Display, InputStream, Image>) (Display d, InputStream s) -> {
                InputStream stream = s;
                if (stream == null) {
                    return null;
                }
                Image newImage;
                // The stream is closed in finally even when the Image constructor throws, and that
                // exception then propagates out of getImage.
                try {
                    newImage = new Image(d, s);
                } finally {
                    closeQuietly(stream);
                }

                // Only successful loads are cached, under the requested key rather than the path.
                imageCache.put(key, newImage);
                log.debug("Loaded image: {} from {}", key, path);
                return newImage;
            }).apply(display, classLoader.getResourceAsStream(path));

            if (image == null) {
                log.warn("Image, {} ({}), is NULL. Refusing to load it.", key, path);

            }
        }

        return image;
    }

    /**
     * Will retrieve an InputStream for the specified image.
     */
    public static InputStream getImageStream(String key) {

        // Opens a fresh stream on every call and caches nothing, so the caller owns the stream and
        // must close it. It returns null for an unknown key or a missing resource.
        String path = (String) iconPathMap.get(key);
        if (path == null) {
            log.error("No predefined image named: '{}'", key);
            return null;
        }
        InputStream stream = classLoader.getResourceAsStream(path);
        if (stream == null) {
            log.warn("Image, {} ({}), is NULL. Refusing to load it.", key, path);

        }
        return stream;
    }

    /**
     * Replaces the entry under key and disposes the Image it displaces. Storing the same instance
     * again disposes it and keeps the disposed object. Any Object key is accepted, and the cast
     * fails if the key currently holds a Color.
     */
    public static void putImage(Object key, Image image) {
        Image oldImage = (Image) imageCache.get(key);
        if (oldImage != null) {
            oldImage.dispose();
        }

        imageCache.put(key, image);
    }

    /**
     * Returns frame index of the animated icon, loading and caching all frames on first use. index
     * is not range-checked: for a file of 8 frames only 0 to 7 work, and any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static Image getAnimatedImage(String key, int index) {
        Image[] images = (Image[]) animatedImageCache.get(key);

        if (images == null) {
            final String path = (String) animatedIconPathMap.get(key);
            if (path == null) {
                log.error("No predefined image named: '{}'", key);
                return null;
            }

            images = ((BiFunction<Display, InputStream, Image[]>) (Display d, InputStream s) -> {
                InputStream stream = s;
                if (stream == null) {
                    return null;
                }

                // ImageLoader.load reads every frame into loader.data, one ImageData per frame,
                // and one Image is built from each in the same order.
                ImageLoader loader = new ImageLoader();
                try {
                    loader.load(stream);
                } finally {
                    closeQuietly(stream);
                }
                Image[] newImages = new Image[loader.data.length];
                for (int i = 0; i < loader.data.length; i++) {
                    newImages[i] = new Image(d, loader.data[i]);
                }

                animatedImageCache.put(key, newImages);
                log.debug("Loaded animated image: {} from {}", key, path);
                return newImages;
            }).apply(display, classLoader.getResourceAsStream(path));

            // A missing resource is not cached, so the next call tries again.
            if (images == null) {
                log.warn("Image, {} ({}), is NULL. Refusing to load it.", key, path);
                return null;
            }
        }

        return images[index];

    }

    /**
     * Returns the stored array itself, so a change made by one caller is seen by all others. It is
     * null before initialize.
     */
    public static Image[] getLogoImages() {
        return logoImages;
    }

    /*
     * System Fonts
     */

    public static Font getStandardFont() {
        // Each font getter looks up the key registered in initialize.
        return fontRegistry.get(standardFontKey);
    }

    public static Font getDefaultFont() {
        return fontRegistry.getDefault(""); //$NON-NLS-1$
    }

    public static Font getBigBoldFont() {
        return fontRegistry.get(bigBoldFontKey);
    }

    public static Font getBigFont() {
        return fontRegistry.get(bigFontKey);
    }

    public static Font getMediumBoldFont() {
        return fontRegistry.get(mediumBoldFontKey);
    }

    public static Font getMediumFont() {
        return fontRegistry.get(mediumFontKey);
    }

    public static Font getSmallBoldFont() {
        return fontRegistry.get(smallBoldFontKey);
    }

    public static Font getSmallFont() {
        return fontRegistry.get(smallFontKey);
    }

    public static Font getSmallItalicTableRowFont() {
        return fontRegistry.get(smallItalicTableRowFontKey);
    }

    public static Font getVerySmallFont() {
        return fontRegistry.get(verySmallFontKey);
    }

    /**
     * Looks the name up in the shared cache. An unknown name logs an error and returns null.
     */
    public static Color getColor(String name) {
        Color color = (Color) imageCache.get(name);

        if (color == null) {
            log.error("No predefined color name: '{}'", name);
        }

        return color;
    }

    /**
     * A null color is ignored. A new color under an existing name replaces the old one without
     * disposing it.
     */
    public static void putColor(String name, Color color) {
        if (color != null) {
            imageCache.put(name, color);
        }
    }

    /**
     * Callers check for null before calling. An IOException on close is logged at debug level and
     * swallowed, so it cannot replace the result of the load.
     */
    private static void closeQuietly(InputStream stream) {
        try {
            stream.close();
        } catch (IOException e) {
            log.debug("Could not close image stream", e);
        }
    }

    /**
     * No instances; the class is used only through its static members.
     */
    private AppImages() {
    }

}
