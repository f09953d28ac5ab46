package biz.drarenor.iwc.bossattraction.cache;

import biz.drarenor.iwc.core.util.JsonUtils;

/**
 * The cache's name for JsonUtils: JSON conversion of cached values with the same shared Gson.
 */
public class JsonUtil extends JsonUtils {
}
