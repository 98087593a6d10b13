/*
 * Shows a generated list of 64 hot-news audio entries and hands the same entries, converted to
 * AudioTile, to the shared player as its source. initViews builds both lists in one loop, so row i
 * in the adapter and item i in the player source describe the same audio. A row click therefore
 * calls media.play with the row position as the index into that source. getLayout returns the
 * page's layout resource.
 */
package calranex.business.mediaplay.hotpoint;

import calranex.business.mediaplay.R;
import calranex.business.mediaplay.play.backplay.PlayBackManager;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.baidu.magirain.method.MagiRain;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import service.media.model.AudioTile;
import service.media.protocol.MediaPlayer;

import uniform.custom.activity.BaseActivity;
import uniform.custom.bean.AudioEntity;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.FileUtil;

public class HotListActivity extends BaseActivity {
    private RecyclerView recyclerView;

    @Override
    protected Object getLayout() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/mediaplay/hotpoint/HotListActivity", "getLayout", "Ljava/lang/Object;", "")) {
            return MagiRain.doReturnElseIfBody();
        }

        return R.layout.layout_hot_point;
    }

    @Override
    protected void initViews(Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{intent}, "calranex/business/mediaplay/hotpoint/HotListActivity", "initViews", "V", "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Both lists are filled in the same order, so an adapter position is also a valid playback
        // index.
        List<AudioEntity> audioEntityList = new ArrayList<>(64);
        List<AudioTile> audioTileList = new ArrayList<>(64);
        for (int i = 0; i < 64; ++i) {
            AudioEntity entity = new AudioEntity();
            entity.mAuthorNames = "来源:新华社" + i;
            entity.mName = "实时热点播报" + i;
            // File names cycle through 0 to 7 by i % 8; for example, entry 13 points to 5.txt.mp3
            // in the ABtestnew folder under the app's root path.
            entity.mAudioUrl = FileUtil.getRootPath(ApplicationHolder.getInstance().application) + File.separator + "ABtestnew" + File.separator + i % 8 + ".txt.mp3";
            entity.mColId = String.valueOf(i);
            entity.mAudioId = String.valueOf(i);
            entity.announcerNames = "";
            audioEntityList.add(entity);

            // Converts the same entity object, so the display row and the playable tile carry
            // identical ids and URL.
            AudioTile audioTile = PlayBackManager.audioToAudioTile(entity);
            audioTileList.add(audioTile);
        }


        recyclerView = findViewById(R.id.rl_hot_point);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        HotAdapter adapter = new HotAdapter(audioEntityList, new HotAdapter.OnAudioItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (MagiRain.interceptMethod(this, new Object[]{position}, "calranex/business/mediaplay/hotpoint/HotListActivity$1", "onItemClick", "V", "I")) {
                    MagiRain.doElseIfBody();
                    return;
                }

                MediaPlayer media = PlayBackManager.getInstance().getMedia();
                // When no player instance exists, the click does nothing.
                if (media != null) {

                    media.play(position);
                }

            }
        });
        recyclerView.setAdapter(adapter);

        MediaPlayer media = PlayBackManager.getInstance().getMedia();
        if (media != null) {
            // Registers all 64 tiles under the source id "1000". When getMedia returns null, no
            // source is set, and row clicks are ignored by the same null check.
            media.setSource("1000", audioTileList);
        }
    }
}
