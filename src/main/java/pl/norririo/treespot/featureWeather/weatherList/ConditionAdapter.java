/*
 * Adapter for a list of ConditionItem values: click handling goes to the base adapter, and each
 * row is a ConditionHolder around an inflated row_condition view.
 */
package pl.norririo.treespot.featureWeather.weatherList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import pl.norririo.treespot.featureWeather.R;

public class ConditionAdapter extends BaseListAdapter<ConditionItem> {

    private Context context;

    public ConditionAdapter(Context context, BaseItemHolder.OnItemClickListener<ConditionItem> onItemClickListener) {
        super(onItemClickListener);
        this.context = context;
    }

    @Override
    public BaseItemHolder<ConditionItem> createBaseItemHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout attributes declared on the row's outer
        // element are not turned into layout parameters here.
        View view = LayoutInflater.from(context).inflate(R.layout.row_condition, null);
        return new ConditionHolder(view);
    }
}
