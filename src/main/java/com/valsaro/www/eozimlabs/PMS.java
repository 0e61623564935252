/*
 * Shows a live productivity screen with one pie chart per machine and a horizontal strip of
 * machine categories. On create it reads a date-time string from the launching Intent, shows its
 * day and time parts, and fetches the live machine data. populateMachines keeps the response's
 * "data.data" object in pieMachineData. It fills the category strip from "data.label" and builds
 * the pie list from the "FF_sec_1" section. Picking a category calls onItemClick, which rebuilds
 * the pie list from the section in pieMachineData named by that category's device_id. The bottom
 * navigation can log out, open the dashboard or fetch the data again.
 */
package com.valsaro.www.eozimlabs;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valsaro.www.eozimlabs.requests.AppController;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PMS extends AppCompatActivity implements View.OnClickListener,PieCategoryList.OnItemClickListener {


    String CurrentDateTime,MachineTime,getCaldate;
    TextView tvDate,currentTime;
    JSONObject json=new JSONObject();
    CardView GF_sec_1,FF_sec_1,FF_sec_2;
    /**
     * One {device_id, label} object per key of "data.label", handed to PieCategoryList. Each
     * response writes its entries from index 0, so a later response overwrites earlier entries by
     * position.
     */
    public  JSONArray MachineListArr=new JSONArray();
    final  ArrayList<String>MachinesList = new ArrayList<String>();
    String currentTimes;
    private DynamicDialog dynamicDialog;
    private Boolean isRefreshed=true;
    ImageView calender;
    RequestQueue mQueue;
    PieCategoryList pieCategoryList;
    public DataStorage dataStorage ;
    String DateTime,tvday3;
    final ArrayList<String> iconList = new ArrayList<String>();
    String[] calDate;
    RecyclerView listdata,pieCateGory;
    JSONArray listed_data=new JSONArray();
    ArrayList<String> data_snd = new ArrayList<String>();
    /**
     * Field names read from each machine record. Each name becomes one pie slice, so every pie has
     * exactly these two slices, running time first.
     */
    String[]lables=new String[]{"running_time","off_time"};
    /**
     * Holds "data.data" from the last successful response. pieMachineDataLive reads sections from
     * it. Until a response arrives it is an empty object, so any lookup throws and is only logged.
     */
    JSONObject pieMachineData=new JSONObject();
    /**
     * Logout and dashboard both finish this activity, so Back will not return here. Refresh shows
     * the loader again because populateMachines hides it only when the request completes.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_logout:
                    Intent logout = new Intent(PMS.this, LoginActivity.class);
                    startActivity(logout);
                    finish();
                    return true;
                case R.id.navigation_dashboard:
                    EnergyOptimisation();
                    return true;
                case R.id.navigation_refresh:
                    dynamicDialog.showLoader();
                    populateMachines();
                    return true;
            }
            return false;
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productivity);
        dynamicDialog = new DynamicDialog(this);
        listdata = findViewById(R.id.programminglist);
        pieCateGory= findViewById(R.id.pieCateGory);
        calender=findViewById(R.id.imageView56);
        tvDate = findViewById(R.id.tvDate);
        currentTime = findViewById(R.id.currentTime);
       BottomNavigationView navView= findViewById(R.id.navigation);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        Intent intent=getIntent();
        // The "key" extra must hold a space-separated date and time with a dash-separated date, or
        // the splits below throw. For "A-B-C T", tvday3 becomes "A-B-C", MachineTime becomes "T"
        // and getCaldate becomes "C".
        CurrentDateTime=intent.getStringExtra("key");
        // This is the same view as calender, tinted red.
        ImageView refresh=(ImageView) findViewById(R.id.imageView56);
        refresh.setColorFilter(Color.RED);
        String[] hr_data=CurrentDateTime.split(" ");
        tvday3=hr_data[0];
        // Spaces are replaced with '%', for example "A-B-C T" becomes "A-B-C%T". Nothing in this
        // class reads CurrentDateTime afterwards.
        CurrentDateTime=CurrentDateTime.replace(" ","%");

        MachineTime=hr_data[1];
        calDate=tvday3.split("-");
        getCaldate=calDate[2];
        dynamicDialog = new DynamicDialog(this);
        // The loader stays up until the request in populateMachines succeeds or fails.
        dynamicDialog.showLoader();
        listdata.setLayoutManager(new LinearLayoutManager(this));
        // The category strip scrolls sideways, while the pie list scrolls vertically.
        pieCateGory.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        populateMachines();

    }
    /**
     * Sends a GET request on the shared Volley queue. Volley delivers the response on the main
     * thread, so the listener can set adapters directly. A new Pichartviews adapter and a new
     * PieCategoryList adapter are built on each success.
     */
    public void populateMachines() {
        dataStorage = new DataStorage(this);
        mQueue = AppController.getInstance().getRequestQueue();
        // The header shows the day part of the date and the time passed in the Intent, not times
        // taken from the response.
        tvDate.setText(getCaldate);
        currentTime.setText(MachineTime);
        String url = AppController.portalBase()+"/api/productivity/get_all_machine_data_live";
        // Initialize a new StringRequest
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.trim());
                            // The loader is hidden before any parsing. A malformed payload still
                            // dismisses it, and the catch below hides it a second time.
                            dynamicDialog.hideLoader();

                            pieMachineData=jsonObject.getJSONObject("data").getJSONObject("data");
                            // "FF_sec_1" is read as text and parsed again as an array. It fills
                            // the first list, independent of which category row is highlighted.
                            String FF_sec_1= jsonObject.getJSONObject("data").getJSONObject("data").getString("FF_sec_1");
                            JSONArray pie_jsonObject_1 = new JSONArray(FF_sec_1);

                            final String[] calData = new String[pie_jsonObject_1.length()];
                            JSONArray listdata_ar = new JSONArray();

                            /* Machine LIst */
                            JSONObject machineName_obj = null;
                            // Each key of "data.label" is a device_id that also names a section in
                            // data.data, since onItemClick looks sections up by this id.
                            Iterator<String> keys = jsonObject.getJSONObject("data").getJSONObject("label").keys();
                            int index=0;
                            while (keys.hasNext()) {
                                String key = keys.next();
                                machineName_obj=new JSONObject();
                                try{
                                    machineName_obj.put("device_id",key);
                                    machineName_obj.put("label",jsonObject.getJSONObject("data").getJSONObject("label").get(key));
                                    MachineListArr.put(index,machineName_obj);
                                    index++;
                                }catch (JSONException e){
                                    Log.d("ERROR", ""+e);
                                }

                            }
                            /* Per-machine pie data */
                            for(int i=0;i<pie_jsonObject_1.length();i++){

                                JSONArray pie_array= new JSONArray();
                                // Each record must carry date, name, device_id, status, category,
                                // eff, running_time and off_time. Any missing field throws, and
                                // the whole list is skipped with a toast.
                                final JSONObject all_data = pie_jsonObject_1.getJSONObject(i);
                                String day = all_data.getString("date");
                                JSONObject listdata_obj= new JSONObject();
                                // calData and day are filled but not read afterwards.
                                calData[i]=pie_jsonObject_1.getJSONObject(i).getString("name");

                                listdata_obj.put("device_id",pie_jsonObject_1.getJSONObject(i).getString("device_id"));
                                listdata_obj.put("device_name",pie_jsonObject_1.getJSONObject(i).getString("name"));
                                listdata_obj.put("status",pie_jsonObject_1.getJSONObject(i).getString("status"));
                                listdata_obj.put("device_category",pie_jsonObject_1.getJSONObject(i).getString("category"));
                                listdata_obj.put("date",pie_jsonObject_1.getJSONObject(i).getString("date"));
                                listdata_obj.put("eff",pie_jsonObject_1.getJSONObject(i).getString("eff"));

                                // Builds the slices for one machine. For a record with
                                // running_time "300" and off_time "60", piedata becomes [{lable:
                                // running_time, value: 300}, {lable: off_time, value: 60}], each
                                // tagged with the machine name.
                                for (int j=0;j<lables.length;j++){
                                    JSONObject pie_Obj= new JSONObject();
                                    pie_Obj.put("lable",lables[j]);
                                    pie_Obj.put("value",pie_jsonObject_1.getJSONObject(i).getString(lables[j] ));
                                    pie_Obj.put("device_id",pie_jsonObject_1.getJSONObject(i).getString("name") );
                                    pie_array.put(j,pie_Obj);
                                }

                                // put returns listdata_obj itself, so the array gets the machine
                                // object with its "piedata" already attached.
                                listdata_ar.put(i,listdata_obj.put("piedata",pie_array));
                            }
                            Log.d("ERROR", ""+listdata_ar);
                            // Pichartviews reads device_id, device_name, status, date and piedata
                            // from each element.
                            listdata.setAdapter(new Pichartviews(listdata_ar,listdata));
                            pieCategoryList = new PieCategoryList(MachineListArr,PMS.this);
                            // The activity is the click listener, so category taps come back to
                            // onItemClick.
                            pieCategoryList.setOnItemClickListener(PMS.this);
                            pieCateGory.setAdapter(pieCategoryList);

                        } catch (JSONException e) {
                            // If an error occurs this code will execute
                            e.printStackTrace();
                            dynamicDialog.hideLoader();
                            // This runs on a JSONException, either from a bad payload or from a
                            // missing field.
                            Toast.makeText(PMS.this, "No Data Available", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                        // On a network or HTTP error the lists keep their previous contents, and
                        // no message is shown.
                        dynamicDialog.hideLoader();
                    }
                }
        );
        mQueue.add(stringRequest);
    }



    /**
     * Opens the dashboard with a fixed "key" extra and ends this screen.
     */
    public void EnergyOptimisation(){
        Intent intent=new Intent(PMS.this, DashboardActivity.class);
        intent.putExtra("key","Acme Works");
        startActivity(intent);
        finish();

    }
    @Override
    public void onClick(View v) {

    }

    /**
     * Rebuilds only the pie list, using the same record layout and slice building as
     * populateMachines, from the stored section named key. The category strip and the header are
     * left as they are.
     */
    public void pieMachineDataLive(String key){

        try {

            // Fails with an exception, which is only logged, if no response has been stored yet or
            // the section is missing. In that case the pie list keeps showing the previous
            // machines.
            String FF_sec_1= pieMachineData.getString(key);

            JSONArray pie_jsonObject_1 = new JSONArray(FF_sec_1);

            final String[] calData = new String[pie_jsonObject_1.length()];
            JSONArray listdata_ar = new JSONArray();

            /* Per-machine pie data */
            for(int i=0;i<pie_jsonObject_1.length();i++){

                JSONArray pie_array= new JSONArray();
                final JSONObject all_data = pie_jsonObject_1.getJSONObject(i);
                String day = all_data.getString("date");
                JSONObject listdata_obj= new JSONObject();
                calData[i]=pie_jsonObject_1.getJSONObject(i).getString("name");

                listdata_obj.put("device_id",pie_jsonObject_1.getJSONObject(i).getString("device_id"));
                listdata_obj.put("device_name",pie_jsonObject_1.getJSONObject(i).getString("name"));
                listdata_obj.put("status",pie_jsonObject_1.getJSONObject(i).getString("status"));
                listdata_obj.put("date",pie_jsonObject_1.getJSONObject(i).getString("date"));
                listdata_obj.put("device_category",pie_jsonObject_1.getJSONObject(i).getString("category"));
                listdata_obj.put("eff",pie_jsonObject_1.getJSONObject(i).getString("eff"));

                for (int j=0;j<lables.length;j++){
                    JSONObject pie_Obj= new JSONObject();
                    pie_Obj.put("lable",lables[j]);
                    pie_Obj.put("value",pie_jsonObject_1.getJSONObject(i).getString(lables[j] ));
                    pie_Obj.put("device_id",pie_jsonObject_1.getJSONObject(i).getString("name") );
                    pie_array.put(j,pie_Obj);
                }

                listdata_ar.put(i,listdata_obj.put("piedata",pie_array));
            }
            // A new adapter replaces the old one, so every row and chart is created again.
            listdata.setAdapter(new Pichartviews(listdata_ar,listdata));
            Log.d("listdata_pieData",listdata+"pieData");


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int pos, String item) {

        Log.d("onItemClick","i"+item);
        // item is the device_id string that PieCategoryList passes in, not a display label.
        pieMachineDataLive(item);
    }
}
