/*
 * Runs as one app loader step. load fetches the full category list through ApiService, then
 * saveCategories reads the stored rows of both tables into maps by id. It copies each stored row's
 * selected and similar flags onto the matching fetched item, then queues every row in one
 * DBUpdateController write.
 */
package com.mitetro.common.android.services.appLoading;

import android.content.Context;
import android.util.Log;

import com.mitetro.common.android.ApplicationRegistry;
import com.mitetro.common.android.pojo.Category;
import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.pojo.SubCategory;
import com.mitetro.common.android.services.ApiService;
import com.mitetro.common.android.services.DBUpdateController;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.stonecraft.datastore.Datastore;
import com.stonecraft.datastore.exceptions.DatabaseException;
import com.stonecraft.datastore.interaction.Insert;
import com.stonecraft.datastore.interaction.Query;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.HttpException;

/**
 * Loads every category (with its sub-categories) into CATEGORIES and SUB_CATEGORIES, so the lead
 * settings can search all of them. Rows already stored keep whether the tradie selected them or
 * gets them as similar categories. A failed fetch leaves the stored categories as they are.
 */
public class CategoryLoader extends AppLoader {

    private static final String TABLE_CATEGORIES = "CATEGORIES";
    private static final String TABLE_SUB_CATEGORIES = "SUB_CATEGORIES";

    public CategoryLoader(int loaderId) {
        super(loaderId);
    }

    @Override
    protected void load(Context context) {
        ModelBase<List<Category>> result;
        try {
            result = ApiService.getCategories().execute();
        } catch (IOException | HttpException e) {
            Log.e(CategoryLoader.class.getSimpleName(), "Failed to get the categories [" + e + "]");
            return;
        }

        // An empty list is not caught here: it reaches saveCategories, which then queues no rows.
        if (result == null || !result.wasSuccessful() || result.getData() == null) {
            return;
        }

        try {
            saveCategories(result.getData());
        } catch (DatabaseException e) {
            ErrorReportingMgr.logNonFatalError("Failed to save the categories", e);
        }
    }

    private void saveCategories(List<Category> categories) throws DatabaseException {
        Datastore datastore = ApplicationRegistry.getAppBinder().getMainDatastore();

        // Keyed by id, so if the table held a duplicate id, the last row read wins.
        Map<Integer, Category> storedCategories = new HashMap<>();
        for (Category category : datastore.executeQuery(new Query(TABLE_CATEGORIES), Category.class)) {
            storedCategories.put(category.getId(), category);
        }
        Map<Integer, SubCategory> storedSubCategories = new HashMap<>();
        for (SubCategory subCategory : datastore.executeQuery(new Query(TABLE_SUB_CATEGORIES), SubCategory.class)) {
            storedSubCategories.put(subCategory.getId(), subCategory);
        }

        // Each row written replaces the stored row with the same id.
        DBUpdateController updateController = new DBUpdateController();
        updateController.addTable(TABLE_CATEGORIES, "ID");
        updateController.addTable(TABLE_SUB_CATEGORIES, "ID");

        // For example, if category 12 is stored with selected true and the server sends 12 with
        // selected false, the row written has selected true. A category seen for the first time
        // keeps the flags it arrived with.
        for (Category category : categories) {
            Category stored = storedCategories.get(category.getId());
            if (stored != null) {
                category.setSelected(stored.isSelected());
                category.setSimilar(stored.isSimilar());
            }
            updateController.addStatement(new Insert<>(TABLE_CATEGORIES, category), String.valueOf(category.getId()));

            // A null sub-category list is skipped. Sub-categories are matched by their own id
            // across all stored rows, not only within their parent.
            if (category.getSubCategories() != null) {
                for (SubCategory subCategory : category.getSubCategories()) {
                    SubCategory storedSub = storedSubCategories.get(subCategory.getId());
                    if (storedSub != null) {
                        subCategory.setSelected(storedSub.isSelected());
                        subCategory.setSimilar(storedSub.isSimilar());
                    }
                    updateController.addStatement(new Insert<>(TABLE_SUB_CATEGORIES, subCategory), String.valueOf(subCategory.getId()));
                }
            }
        }

        // All queued rows are written in this one call, after both tables were read, so the copied
        // flags come from the rows as they stood before this load.
        updateController.updateDb();
    }
}
