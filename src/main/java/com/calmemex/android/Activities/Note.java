/*
 * Shows the notes of one file in a fullscreen modal over a transparent window and lets the user
 * add or edit a note. onCreate reads the file id, deal type, property type and the caller's list
 * position from the intent extras, then loads the notes into a list shared with NoteAdapter.
 * Tapping a note puts it in the editor and switches saving to edit mode. The send button posts the
 * note as an add or an edit, then clears the editor, reports result code 1 with the position and
 * reloads. Back plays a closing animation and finishes only when it ends.
 */
package com.calmemex.android.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.API.RequestModels.NoteRequest;
import com.calmemex.android.R;
import com.calmemex.android.Views.IranSansFarsiNumEdit;
import com.calmemex.android.Views.SweetAlert.AnimationLoader;
import com.calmemex.android.adapters.NoteAdapter;

import java.util.ArrayList;
import java.util.List;

public class Note extends BaseActivity implements View.OnClickListener{
    /**
     * modal_in plays when the screen opens. modal_out plays on back, and its listener finishes the
     * activity.
     */
    private AnimationSet showAnimation, hideAnimation;
    private View mainFrame;
    /**
     * Fades the window from opaque to clear over 120 ms by writing 1 minus the progress into the
     * window alpha on each frame, so alpha is 0.5 halfway through.
     */
    private Animation fadeAnimation;
    private IranSansFarsiNumEdit contentEdit;
    private List<com.calmemex.android.API.RequestModels.Note> notes;
    private NoteAdapter adapter;
    /**
     * Position passed in by the caller, -1 when the extra is absent, and handed back unchanged in
     * every result.
     */
    private int position;
    private long fileId;
    private int dealType, propertyType;
    /**
     * Set together with editing by a note click. While editing is true, saveNote changes this note
     * instead of building a new one.
     */
    private com.calmemex.android.API.RequestModels.Note editingNote;
    private boolean editing=false;
     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_note);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        position=getIntent().getIntExtra("position", -1);

        mainFrame = findViewById(R.id.main_frame);
        showAnimation= (AnimationSet) AnimationLoader.loadAnimation(this, R.anim.modal_in);
        hideAnimation= (AnimationSet) AnimationLoader.loadAnimation(this, R.anim.modal_out);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mainFrame.setVisibility(View.GONE);
                // Finishing is posted to the frame's queue rather than run inside the listener. It
                // calls the superclass back handler because this class's onBackPressed would only
                // start the animation again.
                mainFrame.post(new Runnable() {
                    @Override
                    public void run() {
                            Note.super.onBackPressed();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fadeAnimation=new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams layoutParams=getWindow().getAttributes();
                layoutParams.alpha=1-interpolatedTime;
                getWindow().setAttributes(layoutParams);
            }
        };
        fadeAnimation.setDuration(120);
        mainFrame.startAnimation(showAnimation);

        notes = new ArrayList<>();
        adapter = new NoteAdapter(notes);
        // a clicked note is loaded into the editor and saved as an edit
        adapter.setOnNoteClickListener(new NoteAdapter.OnNoteClickListener() {
            @Override
            public void onNoteClick(com.calmemex.android.API.RequestModels.Note note) {
                editingNote=note;
                editing=true;
                contentEdit.setText(note.getContent());
            }
        });
        // A long press sets result code 1 with the position, the same result a save gives, without
        // changing any note.
        adapter.setOnNoteLongClickListener(new NoteAdapter.OnNoteLongClickListener() {
            @Override
            public void onNoteLongClick(com.calmemex.android.API.RequestModels.Note note) {
                Intent intent = new Intent();
                intent.putExtra("position", position);
                setResult(1, intent);
            }
        });
        adapter.setContext(this);
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        contentEdit = (IranSansFarsiNumEdit) findViewById(R.id.content);

        findViewById(R.id.send).setOnClickListener(this);

        // A missing extra leaves the matching field at 0, which is then sent with the list request
        // and with saved notes.
        if (getIntent().hasExtra("id")) {
            fileId = getIntent().getExtras().getLong("id", 0);
        }
        if (getIntent().hasExtra("deal-type")) {
            dealType = getIntent().getExtras().getInt("deal-type", 0);
        }
        if (getIntent().hasExtra("property-type")) {
            propertyType = getIntent().getExtras().getInt("property-type", 0);
        }

        loadNotes();
    }

    /**
     * Replaces the whole list with the server's notes for this file and property type. A failure
     * keeps the old list because onFail is empty.
     */
    private void loadNotes() {
        App.getInstance(this)
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onDone() {

                    }
                }).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onFail(Response result) {

            }

            @Override
            public void onSuccess(Response result) {
                notes.clear();
                notes.addAll(((com.calmemex.android.API.Models.Note) result).getResult());
                adapter.notifyDataSetChanged();
            }
        })
                .getNoteList(fileId, propertyType);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; the end listener of hideAnimation does it.
        mainFrame.startAnimation(hideAnimation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:{
                saveNote();
            }
            break;
        }
    }

    private void saveNote() {
        // Note.getInstance supplies the note for an add. When editing, the clicked note object
        // itself receives the new content.
        com.calmemex.android.API.RequestModels.Note note=editing?editingNote:com.calmemex.android.API.RequestModels.Note.getInstance();
         note.setContent(contentEdit.getText().toString());
        // File id, deal type and property type always come from this screen's extras, overwriting
        // whatever the edited note held.
        note.setFileId(fileId);
        note.setDealType(dealType);
        note.setPropertyType(propertyType);
        // The action name sent with the request is chosen from editing when the request is built:
        // "Note_Edit" while editing, otherwise "Note_Add".
        App.getInstance(this).setOnStartLoading(new OnStartLoading() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDone() {

            }
        }).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onFail(Response result) {

            }

            @Override
            public void onSuccess(Response result) {
                // Success ends edit mode, so the next send adds a new note. The result carries the
                // position the caller passed in.
                contentEdit.setText("");
                editing=false;
                Intent intent = new Intent();
                intent.putExtra("position", position);
                setResult(1, intent);
                loadNotes();
            }
        }).addNote(editing? "Note_Edit":"Note_Add", NoteRequest.getInstance(this).setNote(note));
    }
}
