/*
 * Backs a RecyclerView that lists an album's audio entries for download selection, optionally
 * headed by one row of page-range buttons. Callers fill it through updateAudioEntities, set up the
 * buttons with setPageSelect and turn the header on with toggleShow. While the header is shown,
 * getItemViewType, getItemCount and onBindViewHolder all shift each audio row down by one.
 * Selection lives in each AudioEntity's isSelect flag, and entries whose isHandler() is true are
 * left out of selection, counts and sizes. After selection or status changes the adapter
 * recomputes isSelectAll and isDownloadAll and passes both to the AlbumDownloadAudioListener.
 */
package calranex.business.album.download.presentation.view.adapter;

import calranex.business.album.R;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.List;

import service.interfaces.ServiceTransfer;
import uniform.custom.bean.AudioEntity;
import uniform.custom.utils.StorageUtils;
import uniform.custom.widget.AdaptiveViewGroup;

public class AlbumDownloadAudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * View type codes returned by getItemViewType; onCreateViewHolder treats any value other than
	 * TYPE_PAGE_SELECTOR as an audio row.
	 */
	private final static int TYPE_PAGE_SELECTOR = 101;
	private final static int TYPE_AUDIO_ITEM = 102;

	//列表滑动到某一页的点击回调
	public interface OnPageSelectedListener{
		/**
		 * Receives a 1-based page number: the selector passes its 0-based button key plus one.
		 */
		void onPageSelected(int page);
	}

	//专辑选集全选的点击回调
	public interface AlbumDownloadAudioListener {
		/**
		 * selectAll carries isSelectAll() and handleAll carries isDownloadAll(), except in
		 * changeAllSelect, where selectAll is the requested value.
		 */
		void onSelectAllChange(boolean selectAll, boolean handleAll);
	}


	private Context context;

	private boolean showPageSelector = false; //是否显示页选择
	private int pageCount;  //总页数
	private int totalCount; //总集数
	private int selectedPage = 0; //已经选择的页数
	private ArrayList<AdaptiveViewGroup.ButtonOption> pageButtons;//页选择器的按钮数据

	private OnPageSelectedListener onPageSelectedListener;

	private AlbumDownloadAudioListener albumDownloadAudioListener;

	/**
	 * Cleared and refilled but never replaced, so getDownloadEntityList always hands out this same
	 * instance.
	 */
	private List<AudioEntity> audioEntities = new ArrayList<>();

	/**
	 * Maps audio id to its index in audioEntities, without the header offset; entries are added
	 * only as rows are bound.
	 */
	private ArrayMap<String,Integer> audioPositions;

	public void setAlbumDownloadAudioListener(AlbumDownloadAudioListener albumDownloadAudioListener){
		// When the interception hook claims the call, the body is skipped; the same guard opens
		// every method below, returning the hook's value where the method has a result.
		if (MagiRain.interceptMethod(this, new Object[]{albumDownloadAudioListener},
				"calranex/business/album/download/presentation/view/adapter/AlbumDownloadAudioAdapter",
				"setAlbumDownloadAudioListener", "V",
				"Laiting/business/album/download/presentation/view/adapter/AlbumDownloadAudioAdapter$AlbumDownloadAudioListener;")) {
			MagiRain.doElseIfBody();
			return;
		}
		this.albumDownloadAudioListener = albumDownloadAudioListener;
	}

	public void setOnPageSelectedListener(OnPageSelectedListener onPageSelectedListener){
		if (MagiRain.interceptMethod(this, new Object[]{onPageSelectedListener},
				"calranex/business/album/download/presentation/view/adapter/AlbumDownloadAudioAdapter",
				"setOnPageSelectedListener", "V",
				"Laiting/business/album/download/presentation/view/adapter/AlbumDownloadAudioAdapter$OnPageSelectedListener;")) {
			MagiRain.doElseIfBody();
			return;
		}
		this.onPageSelectedListener = onPageSelectedListener;
	}
										  
	public AlbumDownloadAudioAdapter(Context context) {
		this.context = context;
		audioPositions = new ArrayMap<>();
	}
	
	/**
	 * Returns the live internal list, so the caller sees the isSelect flags that the rows toggle.
	 */
	public List<AudioEntity> getDownloadEntityList(){
		if (MagiRain.interceptMethod(this, new Object[0],
				"calranex/business/album/download/presentation/view/adapter/AlbumDownloadAudioAdapter",
				"getDownloadEntityList", "Ljava/util/List;", "")) {
			return (List<AudioEntity>) MagiRain.doReturnElseIfBody();
		}
		return audioEntities;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (MagiRain.interceptMethod(this, new Object[]{parent, viewType},
				"calranex/business/album/download/presentation/view/adapter/AlbumDownloadAudioAdapter",
				"onCreateViewHolder", "Landroid/support/v7/widget/RecyclerView$ViewHolder;",
				"Landroid/view/ViewGroup;I")) {
			return (RecyclerView.ViewHolder) MagiRain.doReturnElseIfBody();
		}
		// Only the selector type gets the page-selector layout; every other view type inflates an
		// audio row.
		if(TYPE_PAGE_SELECTOR == viewType){
			View cacheItem = LayoutInflater.from(context).inflate(R.layout.item_album_download_page_selector, parent, false);
			PageSelectorViewHolder pageSelectorViewHolder = new PageSelectorViewHolder(cacheItem);
			return pageSelectorViewHolder;
		}else{
			View cacheItem = LayoutInflater.from(context).inflate(R.layout.layout_album_download_item, parent, false);
			AudioItemViewHolder pageViewHolder = new AudioItemViewHolder(cacheItem);
			return pageViewHolder;
		}

	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		if (MagiRain.interceptMethod(this, new Object[]{holder, position},
				"calranex/business/album/download/presentation/view/adapter/AlbumDownloadAudioAdapter",
				"onBindViewHolder", "V", "Landroid/support/v7/widget/RecyclerView$ViewHolder;I")) {
			MagiRain.doElseIfBody();
			return;
		}
		int itemType = getItemViewType(position);

		switch (itemType){
			case TYPE_PAGE_SELECTOR:
				PageSelectorViewHolder pageSelectorViewHolder = (PageSelectorViewHolder) holder;
				// pageButtons is filled by setPageSelect and stays null until that method has run.
				pageSelectorViewHolder.pageSelector.setButtons(pageButtons);
				pageSelectorViewHolder.pageSelector.setOnRadioButtonCheckedListener(new AdaptiveViewGroup.OnRadioButtonCheckedListener() {
					@Override
					public void onChecked(AdaptiveViewGroup.ButtonOption buttonOption) {
						if (MagiRain.interceptMethod(this, new Object[]{buttonOption},
								"calranex/business/album/download/presentation/view/adapter/AlbumDownloadAudioAdapter$3",
								"onChecked", "V",
								"Luniform/custom/widget/AdaptiveViewGroup$AdaptiveRadioButton;")) {
							MagiRain.doElseIfBody();
							return;
						}
                        // Reports the click under the event name shown before telling the page
                        // listener.
                        ServiceTransfer.getInstance().getCtj().addAct("album_download_area_select_click");
                        if(onPageSelectedListener != null){
							// Button keys are the 0-based indexes built in setPageSelect, so key 0
							// becomes page 1.
							onPageSelectedListener.onPageSelected(buttonOption.getKey() + 1);
						}
					}
				});

				// selectedPage is 1-based, so page 3 checks the button with key 2; the initial
				// value 0 passes -1.
				pageSelectorViewHolder.pageSelector.setChecked(selectedPage - 1);
				break;

			case TYPE_AUDIO_ITEM:
				// Row 0 is the header here, so adapter position 4 maps to audioEntities index 3.
				if(showPageSelector){
					position --;
				}

				final AudioItemViewHolder viewHolder = (AudioItemViewHolder) holder;
				final AudioEntity audioEntity = audioEntities.get(position);
				// Stores the index without the header offset; refreshAudioDownloadStatus adds the
				// offset back.
				audioPositions.put(audioEntity.mAudioId,position);
				viewHolder.nameView.setText(audioEntity.mName);
				viewHolder.durationView.setText(audioEntity.getFormatDuration()); 
				viewHolder.sizeView.setText(StorageUtils.formatSize(audioEntity.audioSize));
				

				viewHolder.selectView.setVisibility(View.VISIBLE);
				// Entries with isHandler() true always show the gray icon and ignore clicks; the
				// others show their isSelect state.
				if(!audioEntity.isHandler()){
					if(audioEntity.isSelect){
						viewHolder.selectView.setImageResource(R.drawable.ic_album_download_select);
					}else{
						viewHolder.selectView.setImageResource(R.drawable.ic_album_download_unselect);
					}
				}else{
					viewHolder.selectView.setImageResource(R.drawable.ic_album_download_select_gray);
				}
				// A click anywhere on the row toggles the same flag as the icon click below; the
				// listener is replaced on every bind, so it acts on the entity bound most recently
				// to this holder.
				viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (MagiRain.interceptMethod(this, new Object[]{v},
								"calranex/business/album/download/presentation/view/adapter/AlbumDownloadAudioAdapter$1",
								"onClick", "V", "Landroid/view/View;")) {
							MagiRain.doElseIfBody();
							return;
						}
						if(!audioEntity.isHandler()){
							audioEntity.isSelect = !audioEntity.isSelect;
							if(audioEntity.isSelect){
								viewHolder.selectView.setImageResource(R.drawable.ic_album_download_select);
							}else{
								viewHolder.selectView.setImageResource(R.drawable.ic_album_download_unselect);
							}
							albumDownloadAudioListener.onSelectAllChange(isSelectAll(),isDownloadAll());
						}

					}
				});
				// The icon is set from the old state before the flag flips, which gives the same
				// final picture as the row handler above.
				viewHolder.selectView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (MagiRain.interceptMethod(this, new Object[]{v},
								"calranex/business/album/download/presentation/view/adapter/AlbumDownloadAudioAdapter$2",
								"onClick", "V", "Landroid/view/View;")) {
							MagiRain.doElseIfBody();
							return;
						}
						if(!audioEntity.isHandler()){
							if(audioEntity.isSelect){
								viewHolder.selectView.setImageResource(R.drawable.ic_album_download_unselect);
							}else{
								viewHolder.selectView.setImageResource(R.drawable.ic_album_download_select);
							}
							audioEntity.isSelect = !audioEntity.isSelect;
							if(albumDownloadAudioListener != null){
								albumDownloadAudioListener.onSelectAllChange(isSelectAll(),isDownloadAll());
							}
						}
					}
				});
				break;
		}
	}

	public void refreshAudioDownloadStatus(String audio_id , int downloadStatus){
		if (MagiRain.interceptMethod(this, new Object[]{audio_id, downloadStatus},
				"calranex/business/album/download/presentation/view/adapter/AlbumDownloadAudioAdapter",
				"refreshAudioDownloadStatus", "V", "Ljava/lang/String;I")) {
			MagiRain.doElseIfBody();
			return;
		}
		// Only the first entry with a matching id is updated; the loop stops after it.
		if (audioEntities != null && audioEntities.size() > 0){
			int size = audioEntities.size();
			AudioEntity audioEntity;
			for(int i = 0; i < size ; i++){
				audioEntity = audioEntities.get(i);
				if(audioEntity.mAudioId.equals(audio_id)){
					audioEntity.downloadStatus = downloadStatus;
					// Rows never bound have no recorded index, so their entity is updated without
					// a row notification.
					Integer pos = audioPositions.get(audio_id);
					if(pos != null && pos >= 0){
						// Adds one for the header row, turning index 0 into adapter position 1.
						notifyItemChanged(showPageSelector ? pos + 1 : pos);
					}
					albumDownloadAudioListener.onSelectAllChange(isSelectAll(),isDownloadAll());
					break;
				}
			}
		}

	}

	static class AudioItemViewHolder extends RecyclerView.ViewHolder {

		View rootView;
		TextView nameView;
		TextView durationView;
		TextView sizeView;
		ImageView selectView;

		public AudioItemViewHolder(View itemView) {
			super(itemView);
			// The whole item view is kept so the row click listener covers the entire row.
			rootView = itemView;
			nameView = (TextView) itemView.findViewById(R.id.tv_album_download_audio_name);
			durationView = (TextView) itemView.findViewById(R.id.tv_album_download_audio_duration);
			selectView = (ImageView) itemView.findViewById(R.id.iv_album_download_audio_select);
			sizeView = (TextView)itemView.findViewById(R.id.tv_album_download_audio_size);
		}
	}

	static class PageSelectorViewHolder extends RecyclerView.ViewHolder {

		private AdaptiveViewGroup pageSelector;

		public PageSelectorViewHolder(View itemView) {
			super(itemView);
			pageSelector = (AdaptiveViewGroup) itemView.findViewById(R.id.avg_album_download_page_selector);
		}

	}

	@Override
	public int getItemCount() {
		if (MagiRain.interceptMethod(this, new Object[0],
				"calranex/business/album/download/presentation/view/adapter/AlbumDownloadAudioAdapter", "getItemCount",
				"I", "")) {
			return (Integer) MagiRain.doReturnElseIfBody();
		}
		// The header row is counted only when there is at least one audio entry, so an empty list
		// shows nothing even with the selector on; 30 entries with the header give 31.
		int count =  (audioEntities == null) ? 0 : audioEntities.size();
		if(count != 0 && showPageSelector){
			count ++;
		}
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(position)},
				"calranex/business/album/download/presentation/view/adapter/AlbumDownloadAudioAdapter", "getItemViewType",
				"I", "I")) {
			return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
		}
		// Only position 0 can be the header, and only while showPageSelector is set.
		if(showPageSelector){
			if(position == 0){
				return TYPE_PAGE_SELECTOR;
			}
		}
		return TYPE_AUDIO_ITEM;
	}

	public void updateAudioEntities(List<AudioEntity> audioEntities) {
		if (MagiRain.interceptMethod(this, new Object[]{audioEntities},
				"calranex/business/album/download/presentation/view/adapter/AlbumDownloadAudioAdapter",
				"updateAudioEntities", "V", "Ljava/util/List;")) {
			MagiRain.doElseIfBody();
			return;
		}
		// Null or empty input leaves the current list and rows as they are and does not call the
		// listener.
		if(audioEntities != null && audioEntities.size() > 0){
			this.audioEntities.clear();
			// Entries are copied into the owned list, so later changes to the caller's list itself
			// do not reach the adapter.
			this.audioEntities.addAll(audioEntities);
			notifyDataSetChanged();
			albumDownloadAudioListener.onSelectAllChange(isSelectAll(),isDownloadAll());
		}
	}


	public void setPageSelect(int pageCount,int totalCount,int selectPage){
		if (MagiRain.interceptMethod(this, new Object[]{pageCount, totalCount, selectPage},
				"calranex/business/album/download/presentation/view/adapter/AlbumDownloadAudioAdapter", "setPageSelect",
				"V", "III")) {
			MagiRain.doElseIfBody();
			return;
		}
		// selectedPage is stored on every call, while the buttons are rebuilt only when pageCount
		// or totalCount differ from the last call; nothing is redrawn here, so changes show when
		// the header row is next bound.
		this.selectedPage = selectPage;
		if(!(this.pageCount == pageCount && this.totalCount == totalCount)){
			this.pageCount = pageCount;
			this.totalCount = totalCount;
			if(pageButtons == null){
				pageButtons = new ArrayList<>();
			}
			pageButtons.clear();
			// One button per page, keyed by its 0-based index; a pageCount of 0 leaves the list
			// empty.
			for( int i = 0 ; i < this.pageCount ; i++){
				String scope = getScopeStr(i);
				AdaptiveViewGroup.ButtonOption buttonOption = new AdaptiveViewGroup.ButtonOption(i,scope);
				pageButtons.add(buttonOption);
			}
		}
	}

	private String getScopeStr(int i){
		if (MagiRain.interceptMethod(this, new Object[]{i},
				"calranex/business/album/download/presentation/view/adapter/AlbumDownloadAudioAdapter", "getScopeStr",
				"Ljava/lang/String;", "I")) {
			return (String) MagiRain.doReturnElseIfBody();
		}
		String result;
		// Each page covers 50 entries and the last one is capped at totalCount: i = 2 with
		// totalCount 120 gives start 101 and end min(150, 120), so 101-120.
		String start = "" + (i * 50 + 1);
		String end = "" +((i + 1) * 50 > totalCount ? totalCount : (i+1)*50);
		result = start + "-" +end;
		return result;
	}

	public void changeAllSelect(boolean isSelect){
		if (MagiRain.interceptMethod(this, new Object[]{isSelect},
				"calranex/business/album/download/presentation/view/adapter/AlbumDownloadAudioAdapter", "changeAllSelect",
				"V", "Z")) {
			MagiRain.doElseIfBody();
			return;
		}
		// Without a listener nothing changes, not even the flags.
		if(albumDownloadAudioListener != null){
			if(audioEntities != null && audioEntities.size() > 0){
				int size = audioEntities.size();
				for(int i = 0 ; i < size ; i++){
					AudioEntity audioEntity = audioEntities.get(i);
					// Entries with isHandler() true keep whatever flag they had.
					if(!audioEntity.isHandler()){
						audioEntity.isSelect = isSelect;
					}
				}
				// Passes the requested value as the select-all flag instead of recomputing
				// isSelectAll.
				albumDownloadAudioListener.onSelectAllChange(isSelect,isDownloadAll());
				notifyDataSetChanged();
			}
		}
	}

	public boolean isSelectAll(){
		if (MagiRain.interceptMethod(this, new Object[0],
				"calranex/business/album/download/presentation/view/adapter/AlbumDownloadAudioAdapter", "isSelectAll",
				"Z", "")) {
			return (Boolean) MagiRain.doReturnElseIfBody();
		}
		// True only for a non-empty list in which every entry is selected or has isHandler() true,
		// so a list where all entries have isHandler() true also counts as all selected.
		boolean result = true;
		if(audioEntities != null && audioEntities.size() > 0){
			int size = audioEntities.size();
			AudioEntity audioEntity;
			for(int i = 0 ; i < size ; i++){
				audioEntity = audioEntities.get(i);
				if(!audioEntity.isSelect && !audioEntity.isHandler()){
					result = false;
					break;
				}
			}
		}else{
			result = false;
		}
		return result;
	}

	public boolean isDownloadAll(){
		if (MagiRain.interceptMethod(this, new Object[0],
				"calranex/business/album/download/presentation/view/adapter/AlbumDownloadAudioAdapter", "isDownloadAll",
				"Z", "")) {
			return (Boolean) MagiRain.doReturnElseIfBody();
		}
		// True when every entry has isHandler() true, and also for an empty or null list; one
		// entry without it makes the result false.
		boolean result = true;
		//是否全部下载
		if(audioEntities != null && audioEntities.size() > 0){
			int size = audioEntities.size();
			for(int i = 0 ; i < size ; i++){
				AudioEntity audioEntity = audioEntities.get(i);
				if(!audioEntity.isHandler()){
					result = false;
					break;
				}
			}
		}
		return result;
	}

	public int getSelectNum(){
		if (MagiRain.interceptMethod(this, new Object[0],
				"calranex/business/album/download/presentation/view/adapter/AlbumDownloadAudioAdapter", "getSelectNum",
				"I", "")) {
			return (Integer) MagiRain.doReturnElseIfBody();
		}
		// Counts entries that are selected and do not have isHandler() true, so an isSelect flag
		// left on by such an entry is not counted.
		int num = 0;
		if(!audioEntities.isEmpty()){
			if(audioEntities != null && audioEntities.size() > 0){
				int size = audioEntities.size();
				AudioEntity audioEntity;
				for(int i = 0 ; i < size ; i++){
					audioEntity = audioEntities.get(i);
					num = (audioEntity.isSelect && !audioEntity.isHandler()) ? num + 1 : num;
				}
			}
		}
		return num;
	}

	public String getSelectSize(){
		if (MagiRain.interceptMethod(this, new Object[0],
				"calranex/business/album/download/presentation/view/adapter/AlbumDownloadAudioAdapter", "getSelectSize",
				"Ljava/lang/String;", "")) {
			return (String) MagiRain.doReturnElseIfBody();
		}
		// Sums audioSize over the same entries getSelectNum counts, in a long, then formats the
		// total with StorageUtils.formatSize; an empty list formats 0.
		long size = 0;
		if(!audioEntities.isEmpty()){
			if(audioEntities != null && audioEntities.size() > 0){
				int num = audioEntities.size();
				AudioEntity audioEntity;
				for(int i = 0 ; i < num ; i++){
					audioEntity = audioEntities.get(i);
					size = (audioEntity.isSelect && !audioEntity.isHandler()) ? audioEntity.audioSize + size : size;
				}
			}
		}
		return StorageUtils.formatSize(size);
	}

	public void toggleShow(boolean showPageSelector){
		if (MagiRain.interceptMethod(this, new Object[]{showPageSelector},
				"calranex/business/album/download/presentation/view/adapter/AlbumDownloadAudioAdapter", "toggleShow", "V",
				"Z")) {
			MagiRain.doElseIfBody();
			return;
		}
		// Turning the header on or off shifts every row by one, so the whole list is refreshed
		// instead of single items.
		this.showPageSelector = showPageSelector;
		notifyDataSetChanged();
	}
}
