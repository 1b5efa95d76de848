package androidx.core;

public final class R {
  private R() {}

  public static final class attr {
    /**
     * <p>May be a {@code float} value, with a range of {@code [0..1]}.
     */
    public static final int alpha = 0x7f010000;

    /**
     * Reference to a Downloadable Font
     *
     */
    public static final int font = 0x7f010005;

    /**
     * The authority of the Font Provider to be used for the request.
     *
     */
    public static final int fontProviderAuthority = 0x7f010006;

    /**
     * The sets of hashes for the Font Provider to and check authenticity of the provider.
     *
     */
    public static final int fontProviderCerts = 0x7f010007;

    /**
     * The strategy to be used for fetching the font.
     */
    public static final int fontProviderFetchStrategy = 0x7f010008;

    /**
     * The amount of time that the fetch can take in milliseconds.
     *
     */
    public static final int fontProviderFetchTimeout = 0x7f010009;

    /**
     * The package for the Font Provider to be used for the request.
     *
     */
    public static final int fontProviderPackage = 0x7f01000a;

    /**
     * The query to be sent over to the provider.
     *
     */
    public static final int fontProviderQuery = 0x7f01000b;

    /**
     * The desired italic setting for the loaded font.
     */
    public static final int fontStyle = 0x7f01000c;

    /**
     * The variation settings to be applied to the font.
     *
     */
    public static final int fontVariationSettings = 0x7f01000d;

    /**
     * The desired weight for the loaded font.
     *
     */
    public static final int fontWeight = 0x7f01000e;

    /**
     * The index of the font in the tcc font file.
     *
     */
    public static final int ttcIndex = 0x7f01001b;

    private attr() {}
  }

  public static final class color {
    public static final int notification_action_color_filter = 0x7f020010;

    public static final int notification_icon_bg_color = 0x7f020011;

    public static final int ripple_material_light = 0x7f020014;

    public static final int secondary_text_default_material_light = 0x7f020016;

    private color() {}
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 0x7f030002;

    public static final int compat_button_inset_vertical_material = 0x7f030003;

    public static final int compat_button_padding_horizontal_material = 0x7f030004;

    public static final int compat_button_padding_vertical_material = 0x7f030005;

    public static final int compat_control_corner_material = 0x7f030006;

    public static final int compat_notification_large_icon_max_height = 0x7f030007;

    public static final int compat_notification_large_icon_max_width = 0x7f030008;

    public static final int notification_action_icon_size = 0x7f030009;

    public static final int notification_action_text_size = 0x7f03000a;

    public static final int notification_big_circle_margin = 0x7f03000b;

    public static final int notification_content_margin_start = 0x7f03000c;

    public static final int notification_large_icon_height = 0x7f03000d;

    public static final int notification_large_icon_width = 0x7f03000e;

    public static final int notification_main_column_padding_top = 0x7f03000f;

    public static final int notification_media_narrow_margin = 0x7f030010;

    public static final int notification_right_icon_size = 0x7f030011;

    public static final int notification_right_side_padding_top = 0x7f030012;

    public static final int notification_small_icon_background_padding = 0x7f030013;

    public static final int notification_small_icon_size_as_large = 0x7f030014;

    public static final int notification_subtext_size = 0x7f030015;

    public static final int notification_top_pad = 0x7f030016;

    public static final int notification_top_pad_large_text = 0x7f030017;

    private dimen() {}
  }

  public static final class drawable {
    public static final int notification_action_background = 0x7f040054;

    public static final int notification_bg = 0x7f040055;

    public static final int notification_bg_low = 0x7f040056;

    public static final int notification_bg_low_normal = 0x7f040057;

    public static final int notification_bg_low_pressed = 0x7f040058;

    public static final int notification_bg_normal = 0x7f040059;

    public static final int notification_bg_normal_pressed = 0x7f04005a;

    public static final int notification_icon_background = 0x7f04005b;

    public static final int notification_template_icon_bg = 0x7f04005c;

    public static final int notification_template_icon_low_bg = 0x7f04005d;

    public static final int notification_tile_bg = 0x7f04005e;

    public static final int notify_panel_notification_icon_bg = 0x7f04005f;

    private drawable() {}
  }

  public static final class id {
    public static final int action_container = 0x7f05000e;

    public static final int action_divider = 0x7f05000f;

    public static final int action_image = 0x7f050010;

    public static final int action_text = 0x7f050011;

    public static final int actions = 0x7f050012;

    public static final int async = 0x7f050016;

    public static final int blocking = 0x7f050018;

    public static final int chronometer = 0x7f050027;

    public static final int forever = 0x7f050034;

    public static final int icon = 0x7f05004d;

    public static final int icon_group = 0x7f05004e;

    public static final int info = 0x7f050050;

    public static final int italic = 0x7f050051;

    public static final int line1 = 0x7f050055;

    public static final int line3 = 0x7f050056;

    public static final int normal = 0x7f050078;

    public static final int notification_background = 0x7f050079;

    public static final int notification_main_column = 0x7f05007a;

    public static final int notification_main_column_container = 0x7f05007b;

    public static final int right_icon = 0x7f05008e;

    public static final int right_side = 0x7f05008f;

    public static final int tag_transition_group = 0x7f05009b;

    public static final int tag_unhandled_key_event_manager = 0x7f05009c;

    public static final int tag_unhandled_key_listeners = 0x7f05009d;

    public static final int text = 0x7f05009e;

    public static final int text2 = 0x7f05009f;

    public static final int time = 0x7f0500a4;

    public static final int title = 0x7f0500a5;

    private id() {}
  }

  public static final class integer {
   public static final int status_bar_notification_info_maxnum = 0x7f060002;

    private integer() {}
  }

  public static final class layout {
    public static final int notification_action = 0x7f070009;

    public static final int notification_action_tombstone = 0x7f07000a;

    public static final int notification_template_custom_big = 0x7f070011;

    public static final int notification_template_icon_group = 0x7f070012;

    public static final int notification_template_part_chronometer = 0x7f070016;

    public static final int notification_template_part_time = 0x7f070017;

    private layout() {}
  }

  public static final class string {
    public static final int status_bar_notification_info_overflow = 0x7f09006e;

    private string() {}
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 0x7f0a0015;

    public static final int TextAppearance_Compat_Notification_Info = 0x7f0a0016;

    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0a0018;

    public static final int TextAppearance_Compat_Notification_Time = 0x7f0a001b;

    public static final int TextAppearance_Compat_Notification_Title = 0x7f0a001d;

    public static final int Widget_Compat_NotificationActionContainer = 0x7f0a001f;

    public static final int Widget_Compat_NotificationActionText = 0x7f0a0020;

    private style() {}
  }

  public static final class styleable {
    /**
     * <p>Attributes that can be used with a ColorStateListItem.
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #ColorStateListItem_android_color android:color}</code></td><td>This symbol is the offset where the {@link android.R.attr#color}
     * attribute's value can be found in the {@link #ColorStateListItem} array.</td></tr>
     * <tr><td><code>{@link #ColorStateListItem_android_alpha android:alpha}</code></td><td>This symbol is the offset where the {@link android.R.attr#alpha}
     * attribute's value can be found in the {@link #ColorStateListItem} array.</td></tr>
     * <tr><td><code>{@link #ColorStateListItem_alpha alpha}</code></td><td></td></tr>
     * </table>
     * @see #ColorStateListItem_android_color
     * @see #ColorStateListItem_android_alpha
     * @see #ColorStateListItem_alpha
     */
    public static final int[] ColorStateListItem = {
      0x010101a5, 0x0101031f, 0x7f010000
    };

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#alpha}
     * attribute's value can be found in the {@link #ColorStateListItem} array.
     * @attr name android:alpha
     */
    public static final int ColorStateListItem_android_alpha = 1;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#color}
     * attribute's value can be found in the {@link #ColorStateListItem} array.
     * @attr name android:color
     */
    public static final int ColorStateListItem_android_color = 0;

    /**
     * <p>This indicates that this color state list item defines an alpha
     * value modifier.
     */
    public static final int ColorStateListItem_alpha = 2;

    /**
     * <p>Attributes that can be used with a FontFamilyFont.
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #FontFamilyFont_android_font android:font}</code></td><td>This symbol is the offset where the {@link android.R.attr#font}
     * attribute's value can be found in the {@link #FontFamilyFont} array.</td></tr>
     * <tr><td><code>{@link #FontFamilyFont_android_fontWeight android:fontWeight}</code></td><td>This symbol is the offset where the {@link android.R.attr#fontWeight}
     * attribute's value can be found in the {@link #FontFamilyFont} array.</td></tr>
     * <tr><td><code>{@link #FontFamilyFont_android_fontStyle android:fontStyle}</code></td><td>This symbol is the offset where the {@link android.R.attr#fontStyle}
     * attribute's value can be found in the {@link #FontFamilyFont} array.</td></tr>
     * <tr><td><code>{@link #FontFamilyFont_android_ttcIndex android:ttcIndex}</code></td><td>This symbol is the offset where the {@link android.R.attr#ttcIndex}
     * attribute's value can be found in the {@link #FontFamilyFont} array.</td></tr>
     * <tr><td><code>{@link #FontFamilyFont_android_fontVariationSettings android:fontVariationSettings}</code></td><td>This symbol is the offset where the {@link android.R.attr#fontVariationSettings}
     * attribute's value can be found in the {@link #FontFamilyFont} array.</td></tr>
     * <tr><td><code>{@link #FontFamilyFont_font font}</code></td><td></td></tr>
     * <tr><td><code>{@link #FontFamilyFont_fontStyle fontStyle}</code></td><td></td></tr>
     * <tr><td><code>{@link #FontFamilyFont_fontVariationSettings fontVariationSettings}</code></td><td></td></tr>
     * <tr><td><code>{@link #FontFamilyFont_fontWeight fontWeight}</code></td><td></td></tr>
     * <tr><td><code>{@link #FontFamilyFont_ttcIndex ttcIndex}</code></td><td></td></tr>
     * </table>
     * @see #FontFamilyFont_android_font
     * @see #FontFamilyFont_android_fontStyle
     * @see #FontFamilyFont_android_fontVariationSettings
     * @see #FontFamilyFont_android_fontWeight
     * @see #FontFamilyFont_android_ttcIndex
     * @see #FontFamilyFont_font
     * @see #FontFamilyFont_fontStyle
     * @see #FontFamilyFont_fontVariationSettings
     * @see #FontFamilyFont_fontWeight
     * @see #FontFamilyFont_ttcIndex
     */
    public static final int[] FontFamilyFont = {
      0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
      0x01010570, 0x7f010005, 0x7f01000c, 0x7f01000d,
      0x7f01000e, 0x7f01001b
    };

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#font}
     * attribute's value can be found in the {@link #FontFamilyFont} array.
     * @attr name android:font
     */
    public static final int FontFamilyFont_android_font = 0;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#fontStyle}
     * attribute's value can be found in the {@link #FontFamilyFont} array.
     * @attr name android:fontStyle
     */
    public static final int FontFamilyFont_android_fontStyle = 2;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#fontVariationSettings}
     * attribute's value can be found in the {@link #FontFamilyFont} array.
     * @attr name android:fontVariationSettings
     */
    public static final int FontFamilyFont_android_fontVariationSettings = 4;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#fontWeight}
     * attribute's value can be found in the {@link #FontFamilyFont} array.
     * @attr name android:fontWeight
     */
    public static final int FontFamilyFont_android_fontWeight = 1;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#ttcIndex}
     * attribute's value can be found in the {@link #FontFamilyFont} array.
     * @attr name android:ttcIndex
     */
    public static final int FontFamilyFont_android_ttcIndex = 3;

    /**
     * <p>The attribute for the font file in res/font dir.
     */
    public static final int FontFamilyFont_font = 5;

    /**
     * <p>The desired italic setting for the loaded font.
     */
    public static final int FontFamilyFont_fontStyle = 6;

    /**
     * <p>The variation settings to be applied to the font.
     */
    public static final int FontFamilyFont_fontVariationSettings = 7;

    /**
     * <p>The desired weight for the loaded font.
     */
    public static final int FontFamilyFont_fontWeight = 8;

    /**
     * <p>The index of the font in the ttc document.
     */
    public static final int FontFamilyFont_ttcIndex = 9;

    /**
     * <p>Attributes that can be used with a FontFamily.
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #FontFamily_fontProviderAuthority fontProviderAuthority}</code></td><td></td></tr>
     * <tr><td><code>{@link #FontFamily_fontProviderCerts fontProviderCerts}</code></td><td></td></tr>
     * <tr><td><code>{@link #FontFamily_fontProviderFetchStrategy fontProviderFetchStrategy}</code></td><td></td></tr>
     * <tr><td><code>{@link #FontFamily_fontProviderFetchTimeout fontProviderFetchTimeout}</code></td><td></td></tr>
     * <tr><td><code>{@link #FontFamily_fontProviderPackage fontProviderPackage}</code></td><td></td></tr>
     * <tr><td><code>{@link #FontFamily_fontProviderQuery fontProviderQuery}</code></td><td></td></tr>
     * </table>
     * @see #FontFamily_fontProviderAuthority
     * @see #FontFamily_fontProviderCerts
     * @see #FontFamily_fontProviderFetchStrategy
     * @see #FontFamily_fontProviderFetchTimeout
     * @see #FontFamily_fontProviderPackage
     * @see #FontFamily_fontProviderQuery
     */
    public static final int[] FontFamily = {
      0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
      0x7f01000a, 0x7f01000b
    };

    /**
     * <p>The authority of the Font Provider to be used for the request.
     */
    public static final int FontFamily_fontProviderAuthority = 0;

    /**
     * <p>The sets of hashes for the Font Provider to and check authenticity of the provider.
     */
    public static final int FontFamily_fontProviderCerts = 1;

    /**
     * <p>The strategy to be used for fetching the font.
     */
    public static final int FontFamily_fontProviderFetchStrategy = 2;

    /**
     * <p>The amount of time that the fetch can take in milliseconds.
     */
    public static final int FontFamily_fontProviderFetchTimeout = 3;

    /**
     * <p>The package for the Font Provider to be used for the request.
     */
    public static final int FontFamily_fontProviderPackage = 4;

    /**
     * <p>The query to be sent over to the provider.
     */
    public static final int FontFamily_fontProviderQuery = 5;

    /**
     * <p>Attributes that can be used with a GradientColorItem.
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #GradientColorItem_android_color android:color}</code></td><td>This symbol is the offset where the {@link android.R.attr#color}
     * attribute's value can be found in the {@link #GradientColorItem} array.</td></tr>
     * <tr><td><code>{@link #GradientColorItem_android_offset android:offset}</code></td><td>This symbol is the offset where the {@link android.R.attr#offset}
     * attribute's value can be found in the {@link #GradientColorItem} array.</td></tr>
     * </table>
     * @see #GradientColorItem_android_color
     * @see #GradientColorItem_android_offset
     */
    public static final int[] GradientColorItem = {
      0x010101a5, 0x01010514
    };

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#color}
     * attribute's value can be found in the {@link #GradientColorItem} array.
     * @attr name android:color
     */
    public static final int GradientColorItem_android_color = 0;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#offset}
     * attribute's value can be found in the {@link #GradientColorItem} array.
     * @attr name android:offset
     */
    public static final int GradientColorItem_android_offset = 1;

    /**
     * <p>Attributes that can be used with a GradientColor.
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #GradientColor_android_startColor android:startColor}</code></td><td>This symbol is the offset where the {@link android.R.attr#startColor}
     * attribute's value can be found in the {@link #GradientColor} array.</td></tr>
     * <tr><td><code>{@link #GradientColor_android_endColor android:endColor}</code></td><td>This symbol is the offset where the {@link android.R.attr#endColor}
     * attribute's value can be found in the {@link #GradientColor} array.</td></tr>
     * <tr><td><code>{@link #GradientColor_android_type android:type}</code></td><td>This symbol is the offset where the {@link android.R.attr#type}
     * attribute's value can be found in the {@link #GradientColor} array.</td></tr>
     * <tr><td><code>{@link #GradientColor_android_centerX android:centerX}</code></td><td>This symbol is the offset where the {@link android.R.attr#centerX}
     * attribute's value can be found in the {@link #GradientColor} array.</td></tr>
     * <tr><td><code>{@link #GradientColor_android_centerY android:centerY}</code></td><td>This symbol is the offset where the {@link android.R.attr#centerY}
     * attribute's value can be found in the {@link #GradientColor} array.</td></tr>
     * <tr><td><code>{@link #GradientColor_android_gradientRadius android:gradientRadius}</code></td><td>This symbol is the offset where the {@link android.R.attr#gradientRadius}
     * attribute's value can be found in the {@link #GradientColor} array.</td></tr>
     * <tr><td><code>{@link #GradientColor_android_tileMode android:tileMode}</code></td><td>This symbol is the offset where the {@link android.R.attr#tileMode}
     * attribute's value can be found in the {@link #GradientColor} array.</td></tr>
     * <tr><td><code>{@link #GradientColor_android_centerColor android:centerColor}</code></td><td>This symbol is the offset where the {@link android.R.attr#centerColor}
     * attribute's value can be found in the {@link #GradientColor} array.</td></tr>
     * <tr><td><code>{@link #GradientColor_android_startX android:startX}</code></td><td>This symbol is the offset where the {@link android.R.attr#startX}
     * attribute's value can be found in the {@link #GradientColor} array.</td></tr>
     * <tr><td><code>{@link #GradientColor_android_startY android:startY}</code></td><td>This symbol is the offset where the {@link android.R.attr#startY}
     * attribute's value can be found in the {@link #GradientColor} array.</td></tr>
     * <tr><td><code>{@link #GradientColor_android_endX android:endX}</code></td><td>This symbol is the offset where the {@link android.R.attr#endX}
     * attribute's value can be found in the {@link #GradientColor} array.</td></tr>
     * <tr><td><code>{@link #GradientColor_android_endY android:endY}</code></td><td>This symbol is the offset where the {@link android.R.attr#endY}
     * attribute's value can be found in the {@link #GradientColor} array.</td></tr>
     * </table>
     * @see #GradientColor_android_startColor
     * @see #GradientColor_android_endColor
     * @see #GradientColor_android_type
     * @see #GradientColor_android_centerX
     * @see #GradientColor_android_centerY
     * @see #GradientColor_android_gradientRadius
     * @see #GradientColor_android_tileMode
     * @see #GradientColor_android_centerColor
     * @see #GradientColor_android_startX
     * @see #GradientColor_android_startY
     * @see #GradientColor_android_endX
     * @see #GradientColor_android_endY
     */
    public static final int[] GradientColor = {
      0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2,
      0x010101a3, 0x010101a4, 0x01010201, 0x0101020b,
      0x01010510, 0x01010511, 0x01010512, 0x01010513
    };

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#centerColor}
     * attribute's value can be found in the {@link #GradientColor} array.
     * @attr name android:centerColor
     */
    public static final int GradientColor_android_centerColor = 7;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#centerX}
     * attribute's value can be found in the {@link #GradientColor} array.
     * @attr name android:centerX
     */
    public static final int GradientColor_android_centerX = 3;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#centerY}
     * attribute's value can be found in the {@link #GradientColor} array.
     * @attr name android:centerY
     */
    public static final int GradientColor_android_centerY = 4;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#endColor}
     * attribute's value can be found in the {@link #GradientColor} array.
     * @attr name android:endColor
     */
    public static final int GradientColor_android_endColor = 1;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#endX}
     * attribute's value can be found in the {@link #GradientColor} array.
     * @attr name android:endX
     */
    public static final int GradientColor_android_endX = 10;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#endY}
     * attribute's value can be found in the {@link #GradientColor} array.
     * @attr name android:endY
     */
    public static final int GradientColor_android_endY = 11;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#gradientRadius}
     * attribute's value can be found in the {@link #GradientColor} array.
     * @attr name android:gradientRadius
     */
    public static final int GradientColor_android_gradientRadius = 5;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#startColor}
     * attribute's value can be found in the {@link #GradientColor} array.
     * @attr name android:startColor
     */
    public static final int GradientColor_android_startColor = 0;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#startX}
     * attribute's value can be found in the {@link #GradientColor} array.
     * @attr name android:startX
     */
    public static final int GradientColor_android_startX = 8;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#startY}
     * attribute's value can be found in the {@link #GradientColor} array.
     * @attr name android:startY
     */
    public static final int GradientColor_android_startY = 9;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#tileMode}
     * attribute's value can be found in the {@link #GradientColor} array.
     * @attr name android:tileMode
     */
    public static final int GradientColor_android_tileMode = 6;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#type}
     * attribute's value can be found in the {@link #GradientColor} array.
     * @attr name android:type
     */
    public static final int GradientColor_android_type = 2;

    private styleable() {}
  }
}
