/*
 * Collects a list name and an M3U URL, checks them, and after a one-second check animation either
 * stores a new ListasM3uUser or updates the one given by item_id. onCreate reads the static edit
 * flag to pre-fill the fields. The save button routes through CreateListIfnoExists, which picks
 * add or edit mode and schedules the store on the name field's message queue. Both save paths then
 * set MainActivity's flags, call rechargue on its static instance and dismiss the dialog.
 */
package com.brivetor.player.mobil.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.brivetor.player.mobil.MainActivity;
import com.brivetor.player.mobil.R;
import com.brivetor.player.mobil.configs.DonotTouch;
import com.brivetor.player.mobil.models.ListasM3uUser;

import java.util.ArrayList;

/**
 * Add/edit dialog for a named M3U link. Callers set the static edit and item_id before showing it.
 * Edit is cleared on cancel and once a save is accepted, so the next dialog opens in add mode.
 */
public class AddLinkDialog extends AlertDialog {
    public static int min =0;
    public static int max =10;
    public static long item_id=0;
    public static boolean edit =false;
    private EditText url_text,name_text;
    private Context mContext;
    private Activity actividad;
    /**
     * Delay in seconds between starting the check animation and saving; it is multiplied by 1000
     * for postDelayed, so 1 gives 1000 ms.
     */
    private long  segundos_animacion=1;
    private LottieAnimationView animationView;
    /**
     * Set by ShowAnimation once an attempt passes validation; while it is true the save button
     * does nothing, so repeated taps during the delay can't schedule a second save.
     */
    private boolean ok_bol;
    protected AddLinkDialog(@NonNull Context context, final Activity activity) {
        super(context);
        mContext =context;
        actividad = activity;
    }

    public AddLinkDialog(Context context, final Activity activity, String salida_url) {
        super(context);
        mContext =context;
        actividad = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_link_layout);
        url_text =findViewById(R.id.add_link);
        name_text =findViewById(R.id.add_name);
        animationView=findViewById(R.id.ok_check);
        // Clearing these flags lets the text fields take focus and bring up the soft keyboard
        // inside this dialog.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pans the window instead of resizing it when the keyboard opens, so the wrap-content size
        // set above is kept.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setBackgroundDrawable(ActivityCompat.getDrawable(getContext(), R.color.tran));
        TextView cancel_btn= findViewById(R.id.cancel_button);
        TextView save_btn = findViewById(R.id.save_button);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit=false;
                onBackPressed();
            }
        });

        // Pre-filling has to come after setContentView and the findViewById calls, because
        // EditList writes into url_text and name_text.
        if (edit)
            EditList();
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ok_bol)
                    CreateListIfnoExists();
            }
        });

    }

    private void CreateListIfnoExists() {
        if (!name_text.getText().toString().isEmpty()) {
            if (url_text.getText().toString().startsWith("http") && url_text.getText().toString().endsWith(".m3u")){
                // Loads every stored list as one snapshot, which both duplicate checks and the
                // edit save use. With no stored lists, the duplicate check is skipped and the
                // entry is added directly.
                final ArrayList<ListasM3uUser> myLinks = (ArrayList<ListasM3uUser>) ListasM3uUser.listAll(ListasM3uUser.class);
                if (myLinks.size()>0) {
                    if (!edit) {
                        boolean exists = false;
                        for (int i = 0; i < myLinks.size(); i++) {
                            // Names are compared exactly, so "News" and "news" count as different
                            // lists.
                            if (myLinks.get(i).getName().equals(name_text.getText().toString())) {
                                Toast.makeText(mContext, mContext.getString(R.string.already_list) + " " + myLinks.get(i).getName(), Toast.LENGTH_SHORT).show();
                                exists = true;
                                break;
                            }
                        }
                        if (!exists) {
                            ShowAnimation();
                            // Let the check animation play before saving
                            name_text.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AddnewList();
                                }
                            }, segundos_animacion*1000);
                        }
                    }else {
                        final ListasM3uUser user =ListasM3uUser.findById(ListasM3uUser.class,item_id);
                        // A name that another stored list uses is refused here, as in add mode, and
                        // the dialog stays in edit mode.
                        for (int i = 0; i < myLinks.size(); i++) {
                            // The second test excludes the record's own current name, so an
                            // unchanged name passes. Editing "Sports" and keeping "Sports" is
                            // saved, but renaming it to an existing "News" is refused.
                            if (myLinks.get(i).getName().equals(name_text.getText().toString()) && !user.getName().equals(myLinks.get(i).getName())) {
                                Toast.makeText(mContext, mContext.getString(R.string.already_list) + " " + myLinks.get(i).getName(), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        ShowAnimation();
                        name_text.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EditListMethod(user,myLinks);
                            }
                        },segundos_animacion*1000);
                    }
                } else {
                    ShowAnimation();
                    name_text.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AddnewList();
                        }
                    }, segundos_animacion*1000);
                }
            }else {
                Toast.makeText(mContext, mContext.getString(R.string.no_url_available), Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(mContext, "Introduce un nombre!", Toast.LENGTH_SHORT).show();
        }
        // This runs right after scheduling, before the delayed save fires. The branch is already
        // chosen, so clearing edit only affects the next dialog; a refused attempt keeps it.
        if (ok_bol) edit=false;
    }

    private void EditList() {
        ListasM3uUser user = ListasM3uUser.findById(ListasM3uUser.class,item_id);
        name_text.setText(user.getName(), TextView.BufferType.EDITABLE);
        url_text.setText(user.getUrl(), TextView.BufferType.EDITABLE);

    }
    /**
     * Walks the snapshot taken before the delay to find the entry whose name matches the edited
     * record's current name, then writes the new name and URL into the record loaded by item_id
     * and saves it. If no entry matches, nothing is saved and the dialog stays open.
     */
    private void EditListMethod(final ListasM3uUser user, final ArrayList<ListasM3uUser> myLinks) {
        for (int i = 0; i < myLinks.size(); i++) {
            if (myLinks.get(i).getName().equals(name_text.getText().toString()) && !user.getName().equals(myLinks.get(i).getName())) {
                Toast.makeText(mContext, mContext.getString(R.string.already_list)+ " " + myLinks.get(i).getName(), Toast.LENGTH_SHORT).show();
            } else if (user.getName().equals(myLinks.get(i).getName())) {
                user.setName(name_text.getText().toString());
                user.setUrl(url_text.getText().toString());
                user.save();
                MainActivity.ir = true;
                MainActivity.item_selected = 1;
                // Same refresh-and-close sequence as AddnewList.
                MainActivity.mainActivity.rechargue();
                dismiss();
                return;
            }
        }
    }


    /**
     * Stores a new record from the two fields, with a background type from DonotTouch.GetRandom
     * and id_native 0, then refreshes MainActivity and closes. It runs from the delayed callback,
     * so the fields are read as they are when it fires, not when save was tapped.
     */
    private void AddnewList() {
        ListasM3uUser user = new ListasM3uUser();
        user.setName(name_text.getText().toString());
        user.setUrl(url_text.getText().toString());
        user.setType_background(DonotTouch.GetRandom());
        user.setId_native(0);
        user.save();
        MainActivity.ir = true;
        MainActivity.item_selected = 1;
        MainActivity.mainActivity.rechargue();


        dismiss();
    }

    /**
     * Setting ok_bol here is what later lets CreateListIfnoExists clear edit, and what blocks
     * further saves.
     */
    private void ShowAnimation() {
        ok_bol=true;
        animationView.setVisibility(View.VISIBLE);
        animationView.playAnimation();

    }
}
