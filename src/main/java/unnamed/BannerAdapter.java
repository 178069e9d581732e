/*
 * Binds a list of BannerItem entries to BannerView rows in a RecyclerView. Each view is built from
 * the context, image loader and click listener held in one shared dependencies object. Binding
 * records the item's position and sends a render event the first time each BannerData is shown.
 * Recycled or unrecyclable holders have their banner and listener cleared.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class BannerAdapter extends RecyclerView.Adapter {
	public final BannerDependencies bannerDeps;
	public final ArrayList items;

	public BannerAdapter(ArrayList arrayList, BannerDependencies bannerDependencies) {
		this.items = arrayList;
		this.bannerDeps = bannerDependencies;
	}

	@Override
	public final int getItemCount() {
		return this.items.size();
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
		BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
		BannerItem bannerItem = (BannerItem) this.items.get(i);
		bannerViewHolder.item = bannerItem;
		BannerView bannerView = bannerViewHolder.view;
		bannerItem.position = i;
		BannerListState bannerListState = bannerItem.state;
		BannerData bannerData = bannerItem.data;
		// The rendered list belongs to the item's state, so items that share a state also share
		// this record. contains compares entries with equals.
		ArrayList arrayList = (ArrayList) bannerListState.rendered;
		// Track the render event only the first time a banner is shown
		if (!arrayList.contains(bannerData)) {
			ButtonComposable.track(bannerData.id, "render", 1, null);
			arrayList.add(bannerData);
		}
		bannerView.setBanner(bannerData);
		bannerView.setListener(bannerItem);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		BannerDependencies bannerDependencies = this.bannerDeps;
		BannerView bannerView = new BannerView((Context) bannerDependencies.context, (BannerImageLoader) bannerDependencies.imageLoader, (BannerClickListener) bannerDependencies.listener);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		bannerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		return new BannerViewHolder(bannerView);
	}

	@Override
	public final boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
		BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
		// Only a bound holder has its view cleared, and the item reference is dropped either way.
		if (bannerViewHolder.item != null) {
			BannerView bannerView = bannerViewHolder.view;
			bannerView.setBanner(null);
			bannerView.setListener(null);
		}
		bannerViewHolder.item = null;
		// The result is passed up from the base adapter, which returns false by default.
		return super.onFailedToRecycleView(bannerViewHolder);
	}

	@Override
	public final void onViewRecycled(RecyclerView.ViewHolder holder) {
		BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
		if (bannerViewHolder.item != null) {
			BannerView bannerView = bannerViewHolder.view;
			bannerView.setBanner(null);
			bannerView.setListener(null);
		}
		bannerViewHolder.item = null;
		super.onViewRecycled(bannerViewHolder);
	}
}
