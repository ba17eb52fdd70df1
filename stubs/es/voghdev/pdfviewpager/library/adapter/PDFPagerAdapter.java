/*
 * Stand-in for PdfViewPager (es.voghdev.pdfviewpager, a PDF renderer; not served): the pager's
 * adapter for the PDF kept in the cache directory under the given name. Pages are not rendered: one
 * page shows the document's name and size.
 */
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import java.io.File;

public class PDFPagerAdapter extends PagerAdapter {
  private final Context mContext;
  private final File mFile;

  public PDFPagerAdapter(Context context, String fileName) {
    mContext = context;
    mFile = new File(context.getCacheDir(), fileName);
  }

  @Override
  public int getCount() {
    return mFile.isFile() ? 1 : 0;
  }

  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    TextView page = new TextView(mContext);
    page.setGravity(Gravity.CENTER);
    page.setText(mFile.getName() + " (" + mFile.length() + " bytes)");
    container.addView(page);
    return page;
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    container.removeView((View) object);
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    return view == object;
  }

  /** Nothing is held open: pages are not rendered. */
  public void close() {
  }
}
