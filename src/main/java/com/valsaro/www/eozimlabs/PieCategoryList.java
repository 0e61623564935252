/*
 * Displays machine categories as a horizontal row of labels from an array of {device_id, label}
 * objects. The row at row_index has a grey background and all other rows are white. Tapping a
 * label moves the highlight there, passes that row's device_id to the listener, then rebinds every
 * row to repaint the highlight.
 */
package com.valsaro.www.eozimlabs;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;

public class PieCategoryList  extends RecyclerView.Adapter<PieCategoryList.ViewHolder> {

    Context context;
    JSONArray pieCategoryList;
    TextView category_label;
    OnItemClickListener onItemClickListener;
    /**
     * The highlighted row starts at 0, so the first category appears selected before any tap.
     */
    int row_index=0;
    public interface  OnItemClickListener{
        /**
         * Data receives the row's device_id as a string, not its label.
         */
        void onItemClick(int pos,String Data);
    }
    public PieCategoryList(JSONArray pieCategoryList, Context context) {
        this.pieCategoryList=pieCategoryList;
        this.context=context;
    }
    /**
     * Only a PMS can be registered. If none is set, a tap raises an exception that the click
     * handler catches and only logs, and the highlight does not move.
     */
    public void setOnItemClickListener(PMS onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pie_category_recycle, parent, false);
        PieCategoryList.ViewHolder listgroup = new PieCategoryList.ViewHolder(view);
        return listgroup;

    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        try {
            // The label value is shown with toString, so numbers or other JSON values display as
            // text. A missing label leaves the previous text and prints the error.
            holder.category_label.setText(    pieCategoryList.getJSONObject(position).get("label").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(row_index==position){

            holder.pieList.setBackgroundColor(Color.parseColor("#e9ecef"));
        }
        else
        {
            holder.pieList.setBackgroundColor(Color.parseColor("#ffffff"));

        }
        holder.category_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // row_index is set before the listener call, so the highlight follows the tap
                    // even when the activity's lookup fails. If the listener throws, the catch
                    // skips notifyDataSetChanged, and the new highlight only shows at the next
                    // rebind.
                    row_index=position;
                    onItemClickListener.onItemClick(position,pieCategoryList.getJSONObject(position).get("device_id").toString());
                    notifyDataSetChanged();
                }catch (Exception e){
                    Log.d("setOnItemClickListener","hello"+e);

                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return pieCategoryList.length();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView category_label;
        CardView pieList;
        LinearLayout llPieOrLine;

        public ViewHolder(View itemView) {
            super(itemView);

            category_label = itemView.findViewById(R.id.category_label);
            pieList= itemView.findViewById(R.id.pieList);
            llPieOrLine= itemView.findViewById(R.id.llPieOrLine);

        }

    }
}
