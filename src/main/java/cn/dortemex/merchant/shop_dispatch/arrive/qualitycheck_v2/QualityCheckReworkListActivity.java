/*
 * Lists rework records passed in the Intent as the serializable "reworkList" extra and opens
 * QualityCheckReportActivity for a tapped record. The list and receiveId are read in onCreate and
 * replaced in onNewIntent. Each click forwards the record's PKID, a "reworkList" source marker and
 * the receiveId.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2.adapter.QualityCheckReworkAdapter;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2.model.ThirdCheckReworkModel;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.QualityCheckReportActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.util.StatusBarUtils;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.thbase.lanhu.widgets.Decoration;
import com.dortemex.android.thbase.lanhu.widgets.SpaceItemDecoration;

import java.util.List;

public class QualityCheckReworkListActivity extends BaseV2Activity{

    private RecyclerView recyclerView;
    private QualityCheckReworkAdapter adapter;
    private  List<ThirdCheckReworkModel> reworkList;
    private String receiveId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quality_check_v2_rework_list);
        initTitleBar();
        // The extra is cast unchecked to a list of ThirdCheckReworkModel, and a null list reaches
        // the adapter as is.
        reworkList= (List<ThirdCheckReworkModel>) getIntent().getSerializableExtra("reworkList");
        receiveId= getIntent().getStringExtra("receiveId");
        initRecyclerView();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        reworkList= (List<ThirdCheckReworkModel>) intent.getSerializableExtra("reworkList");
        receiveId= intent.getStringExtra("receiveId");
        // The adapter is reused and its data replaced, so reworkList and the adapter's data stay
        // the same list.
        adapter.setNewData(reworkList);
    }

    private void initRecyclerView(){
        recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(1.0F, Decoration.BOTTOM));
        adapter=new QualityCheckReworkAdapter();
        // The adapter shows reworkList itself, so a click position indexes the same list in
        // onReworkItemClick.
        adapter.setNewData(reworkList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onReworkItemClick(adapter, view, position));


    }

    private void onReworkItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, QualityCheckReportActivity.class);
        // The report screen gets the tapped record's PKID as "checkId", "reworkList" as its "from"
        // value, and the current receiveId.
        intent.putExtra("checkId",reworkList.get(position).getPKID());
        intent.putExtra("from","reworkList");
        intent.putExtra("receiveId",receiveId);
        startActivity(intent);
        // Uses the shared transparent open transition, matching finishTransparent in
        // onTitleBackClick.
        UiHelper.openTransparent(this);
    }

    private void initTitleBar(){
        View titleContainer = findViewById(R.id.view_title_bar_ref);
        TitleBarHolder holder = new TitleBarHolder(titleContainer);
        holder.e.setText("返工记录");
        holder.d.setVisibility(View.VISIBLE);
        holder.d.setOnClickListener(v->onTitleBackClick(v));


        StatusBarUtils.setTitleBarColor(this, holder.l, R.color.th_color_white, true);
    }

    private void onTitleBackClick(View v){
        finishTransparent();
        // Closes with finishTransparent, then reports the click to the Sensors Data tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }


}
