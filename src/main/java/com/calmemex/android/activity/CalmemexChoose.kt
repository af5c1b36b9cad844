/*
 * Sets up a screen of 48 color models and a shelf grid whose column count depends on the screen.
 * onCreate runs in a fixed order: layout and window first, then the column count, then the models,
 * the shelf, and finally the ViewModel. modelsObserver is registered on the ViewModel's LiveData
 * before the models are handed to init.
 */
package com.calmemex.android.activity

import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calmemex.android.R
import com.calmemex.android.model.CalmemexChooseModel
import com.calmemex.android.viewModel.CalmemexChooseViewModel
import j4.CountCallback
import be.UiUtils
import uc.ArchivedClickListener
import base.BaseActivity
import vc.ChooseAdapter
import vc.ShelfAdapter

open class CalmemexChoose : BaseActivity() {

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    lateinit var viewModel: CalmemexChooseViewModel
    var adapter: ChooseAdapter? = null

    var spanCount: Int = 0

    lateinit var listView: RecyclerView

    var modelsObserver: Observer<List<CalmemexChooseModel>> =
        CountCallback<List<CalmemexChooseModel>>(this, 17)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calmemex_choose)
        keepState = false
        setupWindow()
        // spanCount must not be zero, because it is used as a divisor when sizing the shelf.
        spanCount = valueForScreen(10, 6, 6, 4)
        listView = findViewById<RecyclerView>(R.id.list)!!
        ViewCompat.setNestedScrollingEnabled(listView, false)
        val models: MutableList<CalmemexChooseModel> = mutableListOf()
        // The range is inclusive, so i runs from 1 to 48. Each i serves as both the model's color
        // value and the key for its icon resource.
        for (i in 1..48) {
            models.add(CalmemexChooseModel.getInstance()
                .setColor(i)
                .setDrawable(UiUtils.getColorIconRes(i))
            )
        }
        val adapter = ShelfAdapter()
        adapter.spanCount = spanCount
        // Pad the cell count up to a full last row
        adapter.setItemCount((models.size / spanCount + if (models.size % spanCount != 0) 1 else 0) * spanCount)
        val shelfList = findViewById<RecyclerView>(R.id.shelf)!!
        shelfList.layoutManager = GridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false)
        shelfList.adapter = adapter
        findViewById<View>(R.id.back)!!.setOnClickListener(ArchivedClickListener(this, 5))
        val application: Application = getApplication()
            ?: throw IllegalStateException("Your activity/fragment is not yet attached to Application. You can't request ViewModel before onCreate call.")
        viewModel = ViewModelProvider(
            viewModelStore,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        )[CalmemexChooseViewModel::class.java]
        // The observer is attached here, before init receives the models, so it is already
        // registered when they are supplied.
        viewModel.getCalmemexLiveData().observe(this, modelsObserver)
        viewModel.init(models)
    }
}
