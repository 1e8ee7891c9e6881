/*
 * Describes a recipe list's source, its id limit and its column filters as a value built through
 * RecipeFromBuilder and passed between screens as a Parcelable. The builder hands its own list and
 * maps to the instance without copying them. The parcel constructor reads the four fields back in
 * exactly the order writeToParcel writes them.
 */
package cc.seltavik.com.chefchili.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Where a recipe list comes from: the source (e.g. "AllRecipes", "EduBank", "Cook With"), the
 * recipe ids it is limited to, and the column filters (column name to substring) to match or to
 * exclude. RecipeDatabase.buildRecipeQuery turns it into SQL.
 */
public class RecipeFrom implements Parcelable {

    private final String source;
    /**
     * This is null when the builder's setRecipeIds was never called, so callers of getIds must
     * allow for that.
     */
    private final ArrayList<Integer> ids;
    private final HashMap<String, String> filters;
    private final HashMap<String, String> excludeFilters;

    private RecipeFrom(RecipeFromBuilder builder) {
        this.source = builder.source;
        this.ids = builder.ids;
        this.filters = builder.filters;
        this.excludeFilters = builder.excludeFilters;
    }

    /**
     * The casts are unchecked because readSerializable returns an Object. The field order here
     * must stay identical to writeToParcel, or the values land in the wrong fields.
     */
    @SuppressWarnings("unchecked")
    protected RecipeFrom(Parcel in) {
        source = in.readString();
        ids = (ArrayList<Integer>) in.readSerializable();
        filters = (HashMap<String, String>) in.readSerializable();
        excludeFilters = (HashMap<String, String>) in.readSerializable();
    }

    public String getSource() {
        return source;
    }

    public ArrayList<Integer> getIds() {
        return ids;
    }

    /**
     * Returns the stored HashMap itself, so a change made through it shows in this instance and in
     * anything else that holds the same map.
     */
    public Map<String, String> getFilters() {
        return filters;
    }

    public Map<String, String> getExcludeFilters() {
        return excludeFilters;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(source);
        // Writing the list and the maps as Serializable keeps their concrete ArrayList and HashMap
        // types, which the casts in the parcel constructor depend on.
        dest.writeSerializable(ids);
        dest.writeSerializable(filters);
        dest.writeSerializable(excludeFilters);
    }

    @Override
    public int describeContents() {
        // Returns zero because no file descriptors are written to the parcel.
        return 0;
    }

    public static final Creator<RecipeFrom> CREATOR = new Creator<RecipeFrom>() {
        @Override
        public RecipeFrom createFromParcel(Parcel in) {
            return new RecipeFrom(in);
        }

        @Override
        public RecipeFrom[] newArray(int size) {
            return new RecipeFrom[size];
        }
    };

    public static class RecipeFromBuilder {
        private final String source;
        private ArrayList<Integer> ids;
        private HashMap<String, String> filters;
        private HashMap<String, String> excludeFilters;

        /**
         * Only the source is required; ids and filters stay null unless their setters run before
         * build.
         */
        public RecipeFromBuilder(String source) {
            this.source = source;
        }

        public RecipeFromBuilder setRecipeIds(ArrayList<Integer> ids) {
            this.ids = ids;
            return this;
        }

        public RecipeFromBuilder setParams(HashMap<String, String> filters) {
            this.filters = filters;
            return this;
        }

        public RecipeFrom build() {
            return new RecipeFrom(this);
        }
    }
}
