/*
 * Resolves a currency code, or a six-letter currency pair, to a flag image in the app's mipmap
 * resources by building a resource name from the code at runtime. getFlagResourceId gets the name
 * from buildFlagName and asks the application context's resources for it, returning 0 when no name
 * can be built. A static map from pair codes to flag resource ids is also kept; its names follow
 * the same flag_ plus lowercase code scheme.
 */
package biz.drarenor.iwc.bossattraction.controller.currency;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.util.StringUtils;

import java.util.HashMap;
import java.util.Locale;

public class CurrencyFlags {

    /**
     * Returns 0 both for input that yields no name and, from getIdentifier, for a name with no
     * matching mipmap resource, so callers treat 0 as no flag.
     */
    public static int getFlagResourceId(String currency) {
        String flagName = buildFlagName(currency);
        if (StringUtils.isEmpty(flagName)) {
            return 0;
        } else {
            // Uses the application context, so it can be called from code that has no Activity or
            // View at hand.
            Context ctx = AppApplication.getAppContext();
            // Looked up as a mipmap in the app's own package; for "USDJPY" this asks for mipmap
            // flag_jpy.
            return ctx.getResources().getIdentifier(flagName, "mipmap", ctx.getPackageName());
        }
    }

    /**
     * Only lengths 3 and 6 produce a name; null, empty or any other length gives null.
     */
    private static String buildFlagName(String currency) {
        if (StringUtils.isEmpty(currency)) {
            return null;
        } else if (currency.length() == 3) {
            return "flag_" + currency.toLowerCase(Locale.US);
        } else if (currency.length() == 6) {
            // Six-letter input is read as a pair and the flag comes from its last three letters:
            // "USDEUR" gives flag_eur, so the first currency plays no part.
            return "flag_" + currency.substring(3, 6).toLowerCase(Locale.US);
        } else {
            return null;
        }
    }

    /**
     * Filled once by an instance initializer on an anonymous HashMap subclass; keys are
     * upper-case, so lookups here are case-sensitive, unlike the name building above, which
     * lowercases.
     */
    private static HashMap<String, Integer> flagByCurrency = new HashMap<String, Integer>() {{
        // The bare base code is the one three-letter key; the pair keys map to resources named
        // after their last three letters, as buildFlagName would derive.
        put("USD", R.mipmap.flag_usd);
        put("USDTWD", R.mipmap.flag_twd);
        put("USDCNY", R.mipmap.flag_cny);
        put("USDEUR", R.mipmap.flag_eur);
        put("USDGBP", R.mipmap.flag_gbp);
        put("USDVND", R.mipmap.flag_vnd);
        put("USDJPY", R.mipmap.flag_jpy);
        put("USDLAK", R.mipmap.flag_lak);
        put("USDCHF", R.mipmap.flag_chf);
        put("USDCAD", R.mipmap.flag_cad);
        put("USDKRW", R.mipmap.flag_krw);
        put("USDSGD", R.mipmap.flag_sgd);
        put("USDAUD", R.mipmap.flag_aud);
        put("USDHKD", R.mipmap.flag_hkd);
        put("USDTHB", R.mipmap.flag_thb);
        put("USDNZD", R.mipmap.flag_nzd);
        put("USDIDR", R.mipmap.flag_idr);
        put("USDINR", R.mipmap.flag_inr);
        put("USDKHR", R.mipmap.flag_khr);
        put("USDKPW", R.mipmap.flag_kpw);
        put("USDMOP", R.mipmap.flag_mop);
        put("USDMMK", R.mipmap.flag_mmk);
        put("USDPHP", R.mipmap.flag_php);
        put("USDLTL", R.mipmap.flag_ltl);
        put("USDMYR", R.mipmap.flag_myr);
        put("USDANG", R.mipmap.flag_ang);
        put("USDBRL", R.mipmap.flag_brl);
        put("USDCLP", R.mipmap.flag_clp);
        put("USDDKK", R.mipmap.flag_dkk);
        put("USDEGP", R.mipmap.flag_egp);
        put("USDRUB", R.mipmap.flag_rub);
        put("USDTRY", R.mipmap.flag_try);
        put("USDSEK", R.mipmap.flag_sek);
        put("USDCZK", R.mipmap.flag_czk);
        put("USDMXN", R.mipmap.flag_mxn);
        put("USDZAR", R.mipmap.flag_zar);
        put("USDFRF", R.mipmap.flag_frf);
        put("USDAED", R.mipmap.flag_aed);
        put("USDAFN", R.mipmap.flag_afn);
        put("USDALL", R.mipmap.flag_all);
        put("USDBAM", R.mipmap.flag_bam);
        put("USDBBD", R.mipmap.flag_bbd);
        put("USDBDT", R.mipmap.flag_bdt);
        put("USDCDF", R.mipmap.flag_cdf);
        put("USDCOP", R.mipmap.flag_cop);
        put("USDCRC", R.mipmap.flag_crc);
        put("USDDJF", R.mipmap.flag_djf);
        put("USDDOP", R.mipmap.flag_dop);
        put("USDDZD", R.mipmap.flag_dzd);
        put("USDECS", R.mipmap.flag_ecs);
        put("USDEEK", R.mipmap.flag_eek);
        put("USDETB", R.mipmap.flag_etb);
        put("USDFJD", R.mipmap.flag_fjd);
        put("USDFKP", R.mipmap.flag_fkp);
        put("USDGEL", R.mipmap.flag_gel);
        put("USDGHS", R.mipmap.flag_ghs);
        put("USDGIP", R.mipmap.flag_gip);
        put("USDHNL", R.mipmap.flag_hnl);
        put("USDHRK", R.mipmap.flag_hrk);
        put("USDHTG", R.mipmap.flag_htg);
        put("USDILS", R.mipmap.flag_ils);
        put("USDIQD", R.mipmap.flag_iqd);
        put("USDIRR", R.mipmap.flag_irr);
        put("USDJMD", R.mipmap.flag_jmd);
        put("USDJOD", R.mipmap.flag_jod);
        put("USDKES", R.mipmap.flag_kes);
        put("USDKGS", R.mipmap.flag_kgs);
        put("USDAMD", R.mipmap.flag_amd);
        put("USDAOA", R.mipmap.flag_aoa);
        put("USDARS", R.mipmap.flag_ars);
        put("USDAWG", R.mipmap.flag_awg);
        put("USDAZN", R.mipmap.flag_azn);
        put("USDBGN", R.mipmap.flag_bgn);
        put("USDBHD", R.mipmap.flag_bhd);
        put("USDBIF", R.mipmap.flag_bif);
        put("USDBMD", R.mipmap.flag_bmd);
        put("USDBND", R.mipmap.flag_bnd);
        put("USDBOB", R.mipmap.flag_bob);
        put("USDBSD", R.mipmap.flag_bsd);
        put("USEBTN", R.mipmap.flag_btn);
        put("USDBWP", R.mipmap.flag_bwp);
        put("USDBYR", R.mipmap.flag_byr);
        put("USDBZD", R.mipmap.flag_bzd);
        put("USDCUP", R.mipmap.flag_cup);
        put("USDCVE", R.mipmap.flag_cve);
        put("USDGMD", R.mipmap.flag_gmd);
        put("USDGNF", R.mipmap.flag_gnf);
        put("USDGTQ", R.mipmap.flag_gtq);
        put("USDGYD", R.mipmap.flag_gyd);
        put("USDHUF", R.mipmap.flag_huf);
        put("USDISK", R.mipmap.flag_isk);
        put("USDKMF", R.mipmap.flag_kmf);
        put("USDKWD", R.mipmap.flag_kwd);
        put("USDKYD", R.mipmap.flag_kyd);
        put("USDKZT", R.mipmap.flag_kzt);
        put("USDLBP", R.mipmap.flag_lbp);
        put("USDLKR", R.mipmap.flag_lkr);
        put("USDYER", R.mipmap.flag_yer);
        put("USDLRD", R.mipmap.flag_lrd);
        put("USDLSL", R.mipmap.flag_lsl);
        put("USDLVL", R.mipmap.flag_lvl);
        put("USDLYD", R.mipmap.flag_lyd);
        put("USDMAD", R.mipmap.flag_mad);
        put("USDMDL", R.mipmap.flag_mdl);
        put("USDMGA", R.mipmap.flag_mga);
        put("USDMKD", R.mipmap.flag_mkd);
        put("USDMNT", R.mipmap.flag_mnt);
        put("USDMRO", R.mipmap.flag_mro);
        put("USDMUR", R.mipmap.flag_mur);
        put("USDMVR", R.mipmap.flag_mvr);
        put("USDMWK", R.mipmap.flag_mwk);
        put("USDMZN", R.mipmap.flag_mzn);
        put("USDNAD", R.mipmap.flag_nad);
        put("USDNGN", R.mipmap.flag_ngn);
        put("USDNIO", R.mipmap.flag_nio);
        put("USDNOK", R.mipmap.flag_nok);
        put("USDNPR", R.mipmap.flag_npr);
        put("USDOMR", R.mipmap.flag_omr);
        put("USDPAB", R.mipmap.flag_pab);
        put("USDPEN", R.mipmap.flag_pen);
        put("USDPGK", R.mipmap.flag_pgk);
        put("USDPKR", R.mipmap.flag_pkr);
        put("USDPLN", R.mipmap.flag_pln);
        put("USDPYG", R.mipmap.flag_pyg);
        put("USDQAR", R.mipmap.flag_qar);
        put("USDRON", R.mipmap.flag_ron);
        put("USDRSD", R.mipmap.flag_rsd);
        put("USDRWF", R.mipmap.flag_rwf);
        put("USDZMW", R.mipmap.flag_zmw);
        put("USDSAR", R.mipmap.flag_sar);
        put("USDSBD", R.mipmap.flag_sbd);
        put("USDSCR", R.mipmap.flag_scr);
        put("USDSDG", R.mipmap.flag_sdg);
        put("USDBTN", R.mipmap.flag_btn);
        put("USDSHP", R.mipmap.flag_shp);
    }};
}
