/*
 * Displays an invoice PDF as one rendered image per page in a vertical RecyclerView, and offers a
 * button that opens the file in an external viewer. onCreate needs the invoice argument and builds
 * a presenter around an activity-scoped view model, whose creation starts the download into the
 * cache directory. The presenter passes the downloaded file, or null on failure, to setUpPdf,
 * which builds a PdfRenderer, shows the button and records a tracking event. The button goes
 * through the permission dispatcher before openExternalPDF copies the file out and launches a
 * viewer. The current renderer is closed when it is replaced or when the view is destroyed.
 */
package com.mitetro.tradie.android.ui.billing.invoicedetails.viewPdf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitetro.common.android.track.EventPlatformContext;
import com.mitetro.common.android.track.context.PlatformFeatureContext;
import com.mitetro.common.android.ui.HipFragment;
import com.mitetro.common.android.utils.FileUtils;
import com.mitetro.common.android.utils.IntentUtils;
import com.mitetro.common.android.widgets.RecyclerViewAdapter;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.injection.components.DaggerInvoicePdfComponent;
import com.mitetro.tradie.android.pojo.Invoice;
import com.mitetro.tradie.android.track.InvoiceContext;
import com.mitetro.tradie.android.track.TradieEventAction;
import com.mitetro.tradie.android.track.TradieEventCategory;

import java.io.File;

public class InvoiceViewFragment extends HipFragment implements InvoiceViewPresenter.Contract {
    @BindView(R.id.invoice_recyclerView)
    RecyclerView myRecyclerView;

    @BindView(R.id.invoice_downloadBtn)
    Button myDownloadPdfButton;

    /**
     * Set by setUpImages before the renderer is opened, so it holds the path even when rendering
     * fails; openExternalPDF reads it.
     */
    private String myPdfFilePath;
    private PdfAdapter myPdfAdapter;
    private Invoice myInvoice;
    /**
     * Each page bitmap is the fragment view's full width by 80% of its height, so a 1080x1920 view
     * gives a 1080x1536 bitmap.
     */
    private static final double PDF_SIZE_PERCENTAGE = 0.80;

    private InvoicePdfViewModel myInvoicePdfViewModel;
    InvoiceViewPresenter myInvoiceViewPresenter;

    /**
     * One list item per PDF page, with each page rendered into a fresh bitmap when it is bound.
     */
    public class PdfAdapter extends RecyclerViewAdapter<PdfAdapter.PdfViewHolder> {
        /**
         * Owned by this adapter, but closed by the fragment when the adapter is replaced or the
         * view is destroyed.
         */
        private PdfRenderer myPdfRenderer;

        public PdfAdapter(PdfRenderer pdfRenderer) {
            this.myPdfRenderer = pdfRenderer;
        }

        @Override
        public PdfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_pdfimage, parent, false);
            return new PdfViewHolder(view);
        }

        @Override
        public int getItemCount() {
            //Get the pdf pages count.
            return myPdfRenderer.getPageCount();
        }

        @Override
        public void onBindViewHolder(PdfViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // PdfRenderer allows only one open page at a time, so the page is closed right after
            // rendering, before any other bind opens another page.
            PdfRenderer.Page page = myPdfRenderer.openPage(position);

            // The size comes from the fragment's root view, so this needs getView to be non-null
            // while items are bound; with no transform, the page is scaled to fill the whole
            // bitmap.
            Bitmap bitmap = Bitmap.createBitmap(InvoiceViewFragment.this.getView().getWidth(), (int) (InvoiceViewFragment.this.getView().getHeight() * PDF_SIZE_PERCENTAGE), Bitmap.Config.ARGB_8888);
            //Render the pdf into the bitmap.
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

            //Close the page.
            page.close();

            // A recycled holder still shows the bitmap from its previous page, which is recycled
            // to free its memory; the cast holds because setImageBitmap below is what sets this
            // drawable.
            if (holder.pdfImageView.getDrawable() != null) {
                ((BitmapDrawable) holder.pdfImageView.getDrawable()).getBitmap().recycle();
            }
            holder.pdfImageView.setImageBitmap(bitmap);
        }

        public class PdfViewHolder extends RecyclerViewAdapter.ViewHolder {
            ImageView pdfImageView;

            public PdfViewHolder(View itemView) {
                super(itemView);
                pdfImageView = itemView.findViewById(R.id.pdf_imageView);
            }
        }
    }

    @OnClick(R.id.invoice_downloadBtn)
    void onDownloadBtnClick() {
        InvoiceContext trackingInvoice = new InvoiceContext().addValues(myInvoice);
        PlatformFeatureContext platformFeatureContext = new PlatformFeatureContext().addValues(EventPlatformContext.MANAGE_ACCOUNT.toString(), EventPlatformContext.INVOICES.toString());
        trackPressButton(TradieEventCategory.INVOICES, TradieEventAction.DOWNLOAD_INVOICE, "Download PDF", null, trackingInvoice, platformFeatureContext);
        // Opens the viewer at once if storage write permission is already granted; otherwise it
        // requests the permission and lets onRequestPermissionsResult continue.
        InvoiceViewFragmentPermissionsDispatcher.openExternalPDFWithPermissionCheck(InvoiceViewFragment.this);
    }

    public static InvoiceViewFragment newInstance(Invoice invoice) {
        InvoiceViewFragment returVal = new InvoiceViewFragment();

        Bundle bundle = new Bundle();
        // Stored under the key "invoice", which onCreate requires.
        bundle.putParcelable("invoice", invoice);
        returVal.setArguments(bundle);
        return returVal;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails fast at creation when the invoice argument is missing, rather than failing later
        // at load or tracking time.
        if (getArguments() == null || getArguments().getParcelable("invoice") == null) {
            throw new IllegalStateException("No invoice was passed into this fragment");
        }
        myInvoice = getArguments().getParcelable("invoice");
        // The view model is scoped to the activity, so this factory runs only when the activity
        // has none yet. The download therefore starts once, and a recreated fragment reuses the
        // existing LiveData, which delivers its latest file to the new observer.
        myInvoiceViewPresenter = new InvoiceViewPresenter(this, ViewModelProviders.of(getActivity(), new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // A new component builds the view model on each factory call, and loading starts
                // before it is returned; the cast to T holds because only InvoicePdfViewModel is
                // requested.
                InvoicePdfViewModel invoicePdfViewModel = DaggerInvoicePdfComponent.create().invoicePdfViewModel();
                //Load the file.
                invoicePdfViewModel.loadPdf(myInvoice.getInvoiceUrl(), getContext().getCacheDir().toString(), myInvoice.getInvoiceId());
                return (T) invoicePdfViewModel;
            }
        }).get(InvoicePdfViewModel.class));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stays visible until setUpPdf hides it, on either success or failure.
        showProgressBar();
    }

    @Override
    public void setUpPdf(File pdfFileURL) {
        // A null file is the failure signal posted by the request manager, so only tracking
        // differs and no images are set up.
        if (pdfFileURL != null) {
            setUpImages(pdfFileURL);
            setShowButtonViewPDF();
            trackViewInvoicePDF("Server Confirmed PDF");
        } else {
            trackViewInvoicePDF("Failed Response from Server");
        }
        hideProgressBar();
    }

    /**
     * Copies the cached file to the external storage root under the same name, then opens it
     * through a content URI with a read grant. Any exception, including a null path, a failed copy
     * or no app to handle the intent, is logged and shown as a toast.
     */
    void openExternalPDF() {
        try {
            File file = new File(myPdfFilePath);
            File file1 = new File(Environment.getExternalStorageDirectory(), file.getName());
            FileUtils.copyFile(file, file1);

            // The authority comes from a string resource and must match a FileProvider whose
            // configured paths cover the copied file, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(getContext(), getString(R.string.file_provider), file1);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(intent);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.toString());
            Toast.makeText(getContext(), getString(R.string.invoice_lead_pdf_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarded so the dispatcher can resume openExternalPDF; it ignores request codes other
        // than its own.
        InvoiceViewFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateWithProgressBar(R.layout.fragment_view_invoice, container);
        ButterKnife.bind(this, view);
        myRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    /**
     * On failure only a toast is shown, and any previous adapter stays attached with its renderer
     * open.
     */
    private void setUpImages(File file) {
        hideProgressBar();
        try {
            myPdfFilePath = file.getPath();
            //Get the image descriptor of the pdf file, mode Only to read.
            ParcelFileDescriptor imgDesc = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            //Get the renderer.
            PdfRenderer renderer = new PdfRenderer(imgDesc);
            // The new adapter is attached before the old renderer is closed, so the list never
            // binds a page from a closed renderer.
            PdfAdapter oldAdapter = myPdfAdapter;
            myPdfAdapter = new PdfAdapter(renderer);
            myRecyclerView.setAdapter(myPdfAdapter);
            if (oldAdapter != null) {
                //Closing the renderer also closes its file descriptor.
                oldAdapter.myPdfRenderer.close();
            }

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.toString());
            Toast.makeText(getContext(), getString(R.string.invoice_lead_pdf_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        if (myPdfAdapter != null) {
            // The adapter is detached before its renderer is closed, and then cleared, so a later
            // setUpImages on a new view does not close this renderer a second time.
            myRecyclerView.setAdapter(null);
            myPdfAdapter.myPdfRenderer.close();
            myPdfAdapter = null;
        }
        super.onDestroyView();
    }

    private void setShowButtonViewPDF() {
        // The button appears only when some app can open a PDF; otherwise it keeps the visibility
        // set by the layout.
        if (IntentUtils.canLaunchPdf(getContext())) {
            myDownloadPdfButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records a view event whose label reports whether the PDF arrived, with the same invoice and
     * platform context used by the download button.
     */
    private void trackViewInvoicePDF(String action) {
        InvoiceContext trackingInvoice = new InvoiceContext().addValues(myInvoice);
        PlatformFeatureContext platformFeatureContext = new PlatformFeatureContext().addValues(EventPlatformContext.MANAGE_ACCOUNT.toString(), EventPlatformContext.INVOICES.toString());
        trackItem(TradieEventCategory.INVOICES, TradieEventAction.VIEW_INVOICE_PDF, action, trackingInvoice, platformFeatureContext);
    }
}
