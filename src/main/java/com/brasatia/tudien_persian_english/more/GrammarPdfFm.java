/*
 * Lists grammar topics from the list_grammar string array and opens the chosen one as a PDF. A tap
 * turns the row position into an asset file name, copies that asset into the local storage
 * directory, then starts an ACTION_VIEW intent on a file URI that points at the copy. When the
 * copy fails nothing is opened. When starting the viewer throws, a non-cancelable dialog says no
 * PDF reader is installed, and its OK button opens a store page; the message is Vietnamese only
 * when the device's display language reads exactly as Vietnamese.
 */
package com.brasatia.tudien_persian_english.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.enum_definition.GlobalResources;
import com.renvinor.frame.delegate.Idelegate;
import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.adapter.GrammarAdapter;
import com.brasatia.tudien_persian_english.ui.home.MyBaseFragmentWithToolbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class GrammarPdfFm extends MyBaseFragmentWithToolbar implements Idelegate {

    ListView mListView;
    GrammarAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_grammar, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up here, after onCreateView has returned the layout that getView gives
        // back.
        mListView = (ListView) getView().findViewById(R.id.layout_grammar_list);
        adapter = new GrammarAdapter(getActivity(), getActivity().getResources().getStringArray(R.array.list_grammar));
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goToPdfReader(position);
            }

        });
    }

    public void goToPdfReader(int number) {
        // Position 0 maps to "1a.pdf", position 4 to "5a.pdf", so the asset names must follow the
        // order of list_grammar. The digits are ASCII whatever the device's language.
        String fileName = String.format(Locale.US, "%da.pdf", (number + 1));
        goToPdfReader(fileName);
    }


    /**
     * The name is used both as the asset path and as the destination file name inside
     * LOCAL_STORAGE_DIRECTORY_PATH.
     */
    public void goToPdfReader(String fileName) {
        CopyReadAssets(fileName);
    }

    private void CopyReadAssets(String fileName) {
        AssetManager assetManager = getActivity().getAssets();

        InputStream in = null;
        OutputStream out = null;
        // FileOutputStream truncates an existing file, so each open rewrites the copy from the
        // start.
        File file = new File(GlobalResources.LOCAL_STORAGE_DIRECTORY_PATH + "/" + fileName);
        try {
            in = assetManager.open(fileName);
            out = new FileOutputStream(file);

            copyFile(in, out);
            // The streams are flushed and closed before the intent is sent, so the whole file is
            // on disk when a viewer reads it.
            in.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            Log.e("tag", "" + e.getMessage());
            // A failed copy closes its streams and opens no viewer on the missing or partial file.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e2) {
            }
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The explicit application/pdf type lets the system match viewers by MIME type as well as
        // by the file URI.
        intent.setDataAndType(
                Uri.parse("file://" + GlobalResources.LOCAL_STORAGE_DIRECTORY_PATH + "/" + fileName),
                "application/pdf");
        try {
            startActivity(intent);
        } catch (Exception e) {
            // Any exception from startActivity leads here, such as ActivityNotFoundException when
            // no app handles the intent. getDisplayLanguage renders the name in the default
            // locale, so the checks compare exact strings.
            String displayLanguage = Locale.getDefault().getDisplayLanguage();

            if (displayLanguage.equals("Tiếng Việt")) {
                new AlertDialog.Builder(getActivity())
                        .setCancelable(false)
                        .setMessage("Bạn chưa cài đặt phần mềm đọc file pdf.")
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent playIntent = new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("https://play.google.com/store/apps/details?id=com.google.android.apps.pdfviewer&hl=en"));
                                startActivity(playIntent);
                                // The store page is started first, then the dialog is dismissed.
                                dialog.cancel();
                            }
                        }).create().show();
            } else if (displayLanguage.equals("English")) {
                new AlertDialog.Builder(getActivity())
                        .setCancelable(false)
                        .setMessage("You have not installed pdf reader in your device yet.")
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent playIntent = new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("https://play.google.com/store/apps/details?id=com.google.android.apps.pdfviewer&hl=en"));
                                startActivity(playIntent);
                                dialog.cancel();
                            }
                        }).create().show();
            } else {
                // Any other language gets the English text, and OK opens a store search instead of
                // one app's page.
                new AlertDialog.Builder(getActivity())
                        .setCancelable(false)
                        .setMessage("You have not installed pdf reader in your device yet.")
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent googlePlay = new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("https://play.google.com/store/search?q=pdf&c=apps&hl=en"));
                                startActivity(googlePlay);
                                dialog.cancel();
                            }
                        }).create().show();
            }
        }

    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read so
     * the last short chunk is not padded. Closing the streams is left to the caller.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }


}
