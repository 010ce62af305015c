/*
 * Builds a tappable table of contents from a text asset and opens a page of a bundled PDF when an
 * entry is tapped. onActivityCreated splits the asset into lines and adds a chapter header, a
 * section header or an entry view for each one, in file order, to the root LinearLayout. Each new
 * view takes the next value of the shared idIndex counter as its id. Tapping an entry parses its
 * page number and starts MyPdfViewerActivity. A separate path, goToPdfReader(String), copies a
 * named PDF from assets to local storage and asks an external viewer to open it, offering a store
 * link if none is installed.
 */
package com.brasatia.tudien_persian_english.logic_nguphap;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.enum_definition.GlobalResources;
import com.renvinor.frame.delegate.Idelegate;
import com.renvinor.frame.utils.XulyFile;
import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.ui.home.MyBaseFragmentWithToolbar;
import com.brasatia.tudien_persian_english.ui.home.MyPdfViewerActivity;

import common_utils.MyEffect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.StringTokenizer;

public class MuclucNguphapFm extends MyBaseFragmentWithToolbar implements Idelegate {

    /**
     * These are the header kinds passed to addViewHeader. TYPE_HEADER_CHUONG, which is 1, is also
     * the multiplier for every view id, so each id equals idIndex.
     */
    private final int TYPE_HEADER_CHUONG = 1,
            TYPE_HEADER_MUC_TRONG_CHUONG = 2;

    @Override
    public View onCreateView(LayoutInflater
                                     inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nguphap_mucluc, container, false);
    }

    LinearLayout vRoot;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vRoot = (LinearLayout) getView().findViewById(R.id.root);

        String content = XulyFile.getStringfromFile(getContext(), "nguphap_han_mucluc.txt");
        // Removing carriage returns keeps files with CRLF line endings from leaving a trailing
        // return in titles and page numbers.
        content = content.replace("\r", "");


        // StringTokenizer returns no empty tokens, so blank lines add no view.
        StringTokenizer st = new StringTokenizer(content, "\n");

        while (st.hasMoreTokens()) {
            String item = st.nextToken();

            // The double marker must be tested first, since every line containing "==" also
            // contains "=". replace strips every marker, so "==Nouns==" becomes the section title
            // "Nouns".
            if (item.contains("==")) {
                addViewHeader(TYPE_HEADER_MUC_TRONG_CHUONG, item.replace("==", ""));
            } else if (item.contains("=")) {
                addViewHeader(TYPE_HEADER_CHUONG, item.replace("=", ""));
            } else {
                addViewItem(item);
            }
        }
    }

    /**
     * idIndex is incremented before each view is built, so the first view gets id 2, the second 3,
     * and so on across headers and entries alike.
     */
    int idIndex = 1;


    /**
     * typeHeader must be one of the two constants, since any other value leaves vHeader null when
     * it is added and read. Inflating with a null parent drops the layout attributes on the XML
     * root, so the view is added with the LinearLayout defaults.
     */
    void addViewHeader(int typeHeader, String title) {
        idIndex++;
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        View vHeader = null;

        if (typeHeader == TYPE_HEADER_CHUONG) {
            vHeader = layoutInflater.inflate(R.layout.nguphap_mucluc_header1, null, false);
            vHeader.setId(idIndex * TYPE_HEADER_CHUONG);
        } else if (typeHeader == TYPE_HEADER_MUC_TRONG_CHUONG) {
            vHeader = layoutInflater.inflate(R.layout.nguphap_mucluc_header2, null, false);
            vHeader.setId(idIndex * TYPE_HEADER_CHUONG);
        }

        vRoot.addView(vHeader);

        TextView tv = (TextView) vHeader.findViewById(R.id.tv);
        tv.setText(title);
    }

    void addViewItem(String item) {
        idIndex++;

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View vItem = layoutInflater.inflate(R.layout.nguphap_mucluc_item, null, false);


        vItem.setId(idIndex * TYPE_HEADER_CHUONG);

        vRoot.addView(vItem);

        TextView tv = (TextView) vItem.findViewById(R.id.tv);

        // An entry line has the form title|page, for example "Nouns|12": the first token becomes
        // the label and the second the one-based page number.
        StringTokenizer st = new StringTokenizer(item, "|"); // Cắt chuỗi với dấu biên |

        tv.setText(st.nextToken());
        // Page token is read once so the item can be clicked repeatedly
        final String pageToken = st.hasMoreTokens() ? st.nextToken() : "";
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                // The viewer takes a zero-based page, so the 12 from "Nouns|12" is sent as 11;
                // trim drops spaces around the number.
                goToPdfReader(Integer.parseInt(pageToken.trim()) - 1);
            }
        });

    }

    @SuppressLint({"DefaultLocale", "WorldReadableFiles"})
    public void goToPdfReader(int page) {

        // Every entry opens the same bundled PDF, and only the page extra changes. The slide
        // animation is set right after startActivity so that it applies to this transition.
        Intent intent = new Intent(getActivity(), MyPdfViewerActivity.class);
        intent.putExtra("pdf_file", "nguphap_han_4_202.pdf");
        intent.putExtra("page", page);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    /**
     * This overload shares the name of the page overload but takes the copy-and-open-externally
     * path instead of the in-app viewer.
     */
    public void goToPdfReader(String pdf_filename) {
        CopyReadAssets(pdf_filename);
    }


    private void CopyReadAssets(String pdf_filename) {
        AssetManager assetManager = getActivity().getAssets();

        InputStream in = null;
        OutputStream out = null;
        // The copy goes to a fixed directory under the asset's own name, and FileOutputStream
        // replaces any file already there.
        File file = new File(GlobalResources.LOCAL_STORAGE_DIRECTORY_PATH + "/" + pdf_filename);

        try {
            in = assetManager.open(pdf_filename);
            out = new FileOutputStream(file);

            copyFile(in, out);
            // Each stream is nulled once closed, so the catch block closes only the streams still
            // open.
            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;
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
        // This point is reached only after a full copy, and the system picks the viewer from the
        // PDF MIME type and the file URI.
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);		// Lưu ý sử dụng android.content.Intent;
        pdfIntent.setDataAndType(Uri.parse("file://" + GlobalResources.LOCAL_STORAGE_DIRECTORY_PATH + "/" + pdf_filename),
                "application/pdf");

        // startActivity throws when no installed app handles the intent, and the catch block then
        // offers a store page.
        try {
            startActivity(pdfIntent);
        } catch (Exception e) {
            // The message language is chosen by comparing the locale's display name, which is
            // itself localized; any language other than the two matched falls to the English
            // message.
            String displayLanguage = Locale.getDefault().getDisplayLanguage();

            if (displayLanguage.equals("Tiếng Việt")) {
                // Both matched languages link to the same viewer app page, and only the message
                // text differs. The dialog can be closed only through OK, which opens the store
                // page and then cancels the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                        .setCancelable(false)
                        .setMessage("Bạn chưa cài đặt phần mềm đọc file pdf.")
                        .setNegativeButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Intent it = new Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.pdfviewer&hl=en"));
                                        startActivity(it);
                                        dialog.cancel();
                                    }
                                });
                AlertDialog dialog = builder.create();
                dialog.show();
            } else if (displayLanguage.equals("English")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                        .setCancelable(false)
                        .setMessage("You have not installed pdf reader in your device yet.")
                        .setNegativeButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.pdfviewer&hl=en"));
                                        startActivity(it);
                                        dialog.cancel();
                                    }
                                });
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                // Any other language gets the English text but a store search for PDF apps instead
                // of the single app page.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                        .setCancelable(false)
                        .setMessage("You have not installed pdf reader in your device yet.")
                        .setNegativeButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pdf&c=apps&hl=en"));
                                        startActivity(it);
                                        dialog.cancel();
                                    }
                                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read so
     * the last partial chunk is not padded. The caller closes both streams.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

}
