/*
 * Defines the fixed set of news categories, each with a numeric id, a name string resource and an
 * icon resource, plus static lookups over them. Lookups by id scan values() in declaration order:
 * fromId falls back to ChemicalIndustry, isValidId reports a match, and getNameForId falls back to
 * the custom_category string. getByCode maps a code string to one or more categories through a
 * table built once when the class loads. Names are always resolved against Taiwan-locale
 * resources, whatever the device locale is.
 */
package biz.drarenor.iwc.bossattraction.controller.news2;

import android.content.Context;
import android.content.res.Configuration;

import biz.drarenor.iwc.bossattraction.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Definition of news categories. Each category has a name resource id
 * and a icon resource id.
 */
public enum NewsCategory {
    /**
     * Arguments are id, name string resource and icon resource, in that order. Declaration order
     * is the order values() returns, so the news category grid shows the tiles in this order.
     */
    Information(20017,	R.string.news_information,          R.mipmap.news_class_17_information),
    //通訊業
    Network(20015, 	    R.string.news_network,              R.mipmap.news_class_15_network),
    Semiconductor(20023,		R.string.news_semiconductor,        R.mipmap.news_class_23_semiconductor),
    Electric(20010,	    R.string.news_electric,             R.mipmap.news_class_10_appliance),
    Computer(20009,	    R.string.news_computer,             R.mipmap.news_class_9_computer),
    Electronic(20024,		R.string.news_electronic,           R.mipmap.news_class_24_electronic),
    Mechanical(20006,	R.string.news_mechanical,           R.mipmap.news_class_6_mechanical),
    ChemicalIndustry(20003,	R.string.news_chemical_industry,    R.mipmap.news_class_3_chemistry),
    plastic(20004,	    R.string.news_plastic,              R.mipmap.news_class_4_plastic),
    Car(20012,	        R.string.news_car,                  R.mipmap.news_class_12_car),
    Metal(20013,	R.string.news_metal,                R.mipmap.news_class_13_metal),
    Steel(20026,	    R.string.news_steel,                R.mipmap.news_class_27_steel),
    Screw(20027,          	R.string.news_screw,                R.mipmap.news_class_28_screw),
    Nonmetallic(20014,   R.string.news_nonmetallic,          R.mipmap.news_class_14_nonmetal),
    Printing(20022,      R.string.news_printing,             R.mipmap.news_class_22_print),
    Textile(20016,       R.string.news_textile,              R.mipmap.news_class_16_textile),
    Build(20008,         R.string.news_build,                R.mipmap.news_class_8_build),
    Transportation(20011, R.string.news_transportation,      R.mipmap.news_class_11_traffic),
    Energy(20021,        R.string.news_energy,               R.mipmap.news_class_21_power),
    Medical(20020,       R.string.news_medical,              R.mipmap.news_class_20_medical),
    Food(20005,          R.string.news_food,                 R.mipmap.news_class_5_food),
    Forestry(20002,      R.string.news_forestry,             R.mipmap.news_class_2_forest),
    Trading(20019,       R.string.news_trading,              R.mipmap.news_class_19_trading),
    Tour(20018,          R.string.news_tour,                 R.mipmap.news_class_18_tour),
    CultureCreative(20025, R.string.news_cultural_creative,  R.mipmap.news_class_25_creative),
    Financial(20007,     R.string.news_financial,            R.mipmap.news_class_7_finance);


    /**
     * Filled once by the anonymous subclass's instance initializer when the enum class loads.
     * Several codes share one category (A05, A06 and A10 all give Electronic), and a code may give
     * several categories: C01 gives Metal, Screw and Steel.
     */
    private static Map<String, NewsCategory[]> categoryMappings = new HashMap<String, NewsCategory[]>() {
        {
            put("A01", new NewsCategory[] {Information});
            put("A02", new NewsCategory[] {Network});
            put("A03", new NewsCategory[] {Semiconductor});
            put("A04", new NewsCategory[] {Semiconductor});

            put("A05", new NewsCategory[] {Electronic});
            put("A06", new NewsCategory[] {Electronic});
            put("A07", new NewsCategory[] {Electric});
            put("A08", new NewsCategory[] {Mechanical});
            put("A09", new NewsCategory[] {Computer});
            put("A10", new NewsCategory[] {Electronic});
            
            put("B01", new NewsCategory[] {Medical});
            put("B02", new NewsCategory[] {Food});
            put("B03", new NewsCategory[] {Textile});
            put("B04", new NewsCategory[] {ChemicalIndustry});
            put("B05", new NewsCategory[] {plastic});
            put("B06", new NewsCategory[] {plastic});
            put("B07", new NewsCategory[] {Car});
            
            put("C01", new NewsCategory[] {Metal, Screw, Steel});
            put("C02", new NewsCategory[] {Build});
            put("C03", new NewsCategory[] {Nonmetallic});
            put("C04", new NewsCategory[] {Nonmetallic});
            put("C05", new NewsCategory[] {Nonmetallic});
            put("C06", new NewsCategory[] {Printing});
            put("C07", new NewsCategory[] {Electronic});
            put("C08", new NewsCategory[] {Printing});
            put("C09", new NewsCategory[] {Metal, Nonmetallic});

            put("D01", new NewsCategory[] {CultureCreative});
            put("D02", new NewsCategory[] {Trading});
            put("D03", new NewsCategory[] {Energy});
            put("D04", new NewsCategory[] {Medical});
            put("D05", new NewsCategory[] {Tour});
            put("D06", new NewsCategory[] {Tour});
            put("D07", new NewsCategory[] {Energy});
            put("D08", new NewsCategory[] {Transportation});
            put("D09", new NewsCategory[] {CultureCreative});
            put("D10", new NewsCategory[] {Electronic});

            put("E01", new NewsCategory[] {Financial});
            put("E02", new NewsCategory[] {CultureCreative});
            put("E03", new NewsCategory[] {CultureCreative});
            put("E04", new NewsCategory[] {Build});
            put("E05", new NewsCategory[] {Forestry});
        }
    };

    /**
     * Compared with the category ids kept in user settings and in the fragment's selection set.
     */
    private int id;
    private int nameResId;
    private int iconResId;


    NewsCategory(int id, int nameResId, int iconResId) {
        this.id = id;
        this.nameResId = nameResId;
        this.iconResId = iconResId;
    }

    public int getId() {
        return id;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    /**
     * Convert the id to the corresponding news category.
     * @param id The id of the category.
     * @return The converted category.
     */
    public static NewsCategory fromId(int id) {
        // The ids are all distinct, so the first match is the only match. An unknown id does not
        // give null: fromId(1) returns ChemicalIndustry, so callers that must tell the two cases
        // apart use isValidId first.
        for (NewsCategory category : values()) {
            if (category.getId() == id)
                return category;
        }
        return defaultCategory();
    }

    /**
     * Same scan as fromId, but it reports whether a match exists instead of falling back to a
     * default.
     */
    public static boolean isValidId(int id) {
        for (NewsCategory category : NewsCategory.values()) {
            if (category.getId() == id)
                return true;
        }
        return false;
    }

    /**
     * Get the default news category.
     * @return The default news category.
     */
    public static NewsCategory defaultCategory() {
        // This is the result of fromId for any id that is not declared above.
        return NewsCategory.ChemicalIndustry;
    }

    /**
     * Convert the code to a array of corresponding categories.
     * @param code The news category code.
     * @return The corresponding categories.
     */
    public static NewsCategory[] getByCode(String code) {
        // Returns the map's own array, not a copy. A code that is not in the table, such as "A11",
        // gives null.
        return categoryMappings.get(code);
    }

    /**
     * Get the news category name by id.
     * @param context Android context.
     * @param id The category id.
     * @return The category name in the Taiwan locale.
     */
    public static String getNameForId(Context context, int id) {

        // Ids that match no constant, such as custom keyword category ids, reach the fallback
        // below and are named with the generic custom_category string.
        for (NewsCategory category : NewsCategory.values()) {

            if (category.getId() == id) {

                return getLocalizedName(context, category.getNameResId());
            }
        }
        return getLocalizedName(context, R.string.custom_category);
    }

    public static String getLocalizedName(Context context, int stringRes) {
        // A fresh Configuration that has only the locale set is used to create a context, so the
        // string comes from Taiwan-locale resources. A new context is created on every call.
        Configuration configuration = new Configuration();
        configuration.setLocale(Locale.TAIWAN);
        Context localContext = context.createConfigurationContext(
                configuration);
        return localContext.getString(stringRes);
    }
}
