/*
 * Starts with the ids of the given categories marked as pending. Each handleResponse call for a
 * pending id adds the keywords and exclude keywords of the matching conditions to two lists, then
 * clears that id.
 */
package biz.drarenor.iwc.bossattraction.v3.loader;

import biz.drarenor.iwc.bossattraction.controller.news2.NewsCategory;
import biz.drarenor.iwc.core.restful.external.news2.CategoryCondition;
import biz.drarenor.iwc.core.restful.external.news2.CategoryFilter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// Gathers keywords per category and notifies the listener once every category has answered
public class ResultCollector {

    private CompletionListener listener;

    private Set<Integer> pendingIds = new HashSet<>();
    private List<String> primaryNames = new ArrayList<>();
    private List<String> secondaryNames = new ArrayList<>();

    public ResultCollector(NewsCategory[] categories, CompletionListener listener) {
        for (NewsCategory each : categories) {
            pendingIds.add(each.getId());
        }
        this.listener = listener;
    }

    public void handleResponse(Object taskKey, CategoryFilter response) {
        // Responses for unknown ids are ignored, as is a second response for an id already
        // removed, so keywords are never added twice for one id.
        if (!pendingIds.contains(taskKey)) {
            return;
        }

        for (CategoryCondition each : response.getCategories()) {
            // Only conditions whose category id equals the key contribute, and null keyword lists
            // are skipped.
            if (taskKey.equals(each.getCategoryId())) {
                if (each.getKeywords() != null) {
                    primaryNames.addAll(each.getKeywords());
                }
                if (each.getExcludeKeywords() != null) {
                    secondaryNames.addAll(each.getExcludeKeywords());
                }
            }
        }

        pendingIds.remove(taskKey);
        // Fires once, when the last pending id is removed. With an empty category array the set
        // starts empty and every response returns early, so it never fires.
        if (pendingIds.isEmpty() && listener != null) {
            listener.onComplete();
        }
    }

    /**
     * Returns the live list, which keeps growing while responses arrive.
     */
    public List<String> getPrimaryNames() {
        return primaryNames;
    }

    public List<String> getSecondaryNames() {
        return secondaryNames;
    }

    public interface CompletionListener {
        void onComplete();
    }

}
