package com.calmemex.android.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import be.ApiRequest;
import util.FileCopier;
import be.UiUtils;

import com.calmemex.android.R;
import com.calmemex.android.database.File;

import md.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import media.MediaFragment;

import task.DistrictListCallback;

import common.Playable;
import common.PlayableMedia;

import base.BaseActivity;
import ui.MediaDownloadTask;
import ui.ShareMediaListener;

/**
 * نمایشگر تصاویر و ویدیو
 * 
 */
public class MediaViewer extends BaseActivity {

	// نمونه View مربوط به نوار بالای صفحه
	public View						actionBar;

	public boolean					initialized	= true;

	/**
	 * -1 means no page chosen yet. While it stays negative, setupPager takes the start page from
	 * the "position" extra; after that, a rebuild keeps the page the user last saw.
	 */
	public int						currentPosition	= -1;

	public Playable currentPlayer;

	/**
	 * کلاسی برای Adapter مربوط به ViewPager برنامه
	 * 
	 * 
	 */
	public static final class MediaPagerAdapter extends FragmentStateAdapter {

		/**
		 * لیست نمونه های مربوط به صفحه های ViewPager
		 */
		public final ArrayList<MediaFragment> items	= new ArrayList<>();


		@Override
		public final int getItemCount() {
			return items.size();
		}

		@Override
		public Fragment createFragment(int position) {
			return items.get(position);
		}

		/**
		 * @param position
		 *            ایندکس آیتم موردنظر
		 * @return نمونه آیتم مربوطه یا null درصورتی که ایندکس داده شده صحیح نباشد
		 */
		public final MediaFragment getItem(int position) {
			// Indexes outside 0..size-1 give null instead of throwing, so callers must check for
			// null.
			if (position >= 0 && position <= items.size() - 1)
				return items.get(position);
			else
				return null;
		}

		public MediaPagerAdapter(FragmentActivity fm) {
			super(fm);
		}
	}


	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_image_viewer);

		setupPager();
	}


	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The layout is inflated again and the pager rebuilt from the intent. The current position
		// is kept, so the same page comes back.
		setContentView(R.layout.activity_image_viewer);
		setupPager();
	}


	public final void setupPager() {

		// لیست ID رسانه های نمایش داده شده
		List<String> idList;

		// اگر اکسترا ها حاوی لیست مسیر تصاویر باشد
		if ("media".equals(getIntent().getStringExtra("type"))) {

			// استخراج لیست ID ها
			idList = getIntent().getStringArrayListExtra("id-list");

			if (currentPosition < 0)
				currentPosition = getIntent().getIntExtra("position", 0);

		} else {

			// دریافت file
			final File file = BaseEntity.findById(getIntent().getLongExtra("id", 0L), File.class);

			// ایجاد متغیر گیرنده ایندکس موردنظر
			if (currentPosition < 0)
				currentPosition = getIntent().getIntExtra("position", 0);

			// ایجاد آرایه های مسیر تصاویر
			idList = new ArrayList<>(file.documents);

		}

		// ایجاد نمونه PagerAdapter
		final MediaPagerAdapter adapter = new MediaPagerAdapter(this);

		// ایجاد ایندکس تصاویر
		int i = 0;

		for (String uri : idList) {

			// در صورتی که این تصویر با ایندکس داده شده مطابقت داشته باشد
			final boolean initial = i == currentPosition;

			final MediaFragment item = new MediaFragment();
			item.path = uri;

			// در صورتی که نمای محتوا موجود باشد
			if (item.contentView != null)
				item.bindMedia();

			item.isInitial = initial;

			// اضافه کردن آیتم به لیست مربوطه
			adapter.items.add(item);

			i++;
		}

		// اتصال به نمونه ViewPager.
		final ViewPager2 pager = findViewById(R.id.view_pager);
		pager.setAdapter(adapter); // تعیین adapter
		// false jumps straight to the page without a smooth-scroll animation.
		pager.setCurrentItem(currentPosition, false);
		pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

			@Override
			public final void onPageSelected(int position) {
				// Stored so that a rebuild after a configuration change reopens this page.
				currentPosition = position; // به روز رسانی ایندکس فعلی

				// pause پخش فعلی
				if (currentPlayer != null)
					((PlayableMedia) currentPlayer).pause();

				// در صورتی که item موجود باشد
				final MediaFragment item = adapter.getItem(currentPosition);
				if (item != null) {

					// دریافت نمونه فعلی پخش کننده
					currentPlayer = item.player;
				}
			}
		});
		// Keeps up to 10 pages on each side alive, so their fragments and players are not
		// recreated while swiping nearby.
		pager.setOffscreenPageLimit(10); // تعیین تعداد صفحات نگهداری شده در سمت راست و چپ

		// نوار بالای صفحه
		actionBar = findViewById(R.id.action_bar);

		// در صورتی که کاربر بر روی دکمه ارسال کلیک کند
		findViewById(R.id.share).setOnClickListener(new ShareMediaListener(this, adapter, pager));

		// در صورتی که کاربر بر روی دکمه دانلود تصویر کلیک کند
		findViewById(R.id.download).setOnClickListener(v -> downloadMedia(adapter, pager));
	}

	/**
	 * تابعی برای ذخیره یک تصویر
	 *
	 * @param adapter
	 *            نمونه adapter
	 * @param pager
	 *            نمونه ViewPager برنامه
	 */
	public final void downloadMedia(MediaPagerAdapter adapter, ViewPager2 pager) {

		final MediaFragment item = adapter.getItem(pager.getCurrentItem());

		// Remote paths are fetched through an API request. Local paths are copied straight to
		// public storage.
		if (FileCopier.isRemote(item.path)) {

			new ApiRequest().execute(new MediaDownloadTask(this, item, 0), new DistrictListCallback(this, 7));

		} else {
			try {
				// ذخیره فایل در فضای عمومی
				UiUtils.saveToPublicStorage(this, item.path);
			} catch (Exception e) {
				e.printStackTrace();
				UiUtils.showToast(R.string.generic_error, this);
			}
		}
	}

}
