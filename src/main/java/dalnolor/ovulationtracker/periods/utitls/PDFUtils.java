/*
 * Renders an already measured Android View onto one PDF page sized to the view and writes it to
 * the given path. Returns the File when the write succeeds and null otherwise.
 */
package dalnolor.ovulationtracker.periods.utitls;

import android.graphics.pdf.PdfDocument;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;

import timber.log.Timber;

public class PDFUtils {
    /**
     * @param bv       需要转PDF的View
     * @param filePath 生成的PDF路径
     * @return 生成的PDF文件
     */
    public static File generalPdfSync(View bv, String filePath) {
        File result = new File(filePath);
        // The page takes the view's measured size, so the view must already have been measured and
        // laid out, or the page gets no usable size.
        int measuredWidth = bv.getMeasuredWidth();
        int measuredHeigt = bv.getMeasuredHeight();
        Timber.i("PdfUtils" + measuredWidth + "," + measuredHeigt);
        // 创建一个PDF文档
        PdfDocument document = new PdfDocument();
        // Only this page, numbered 1, is started, drawn and finished, and the view must be drawn
        // between startPage and finishPage.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(measuredWidth, measuredHeigt, 1).create();
// 开始一个新页面
        PdfDocument.Page page = document.startPage(pageInfo);
// 在页面上做一些事情。
        bv.draw(page.getCanvas());
// 完成页面
        document.finishPage(page);
        FileOutputStream fos = null;
        String error = null;
        try {
            // The document is written only after its page is finished; any failure while opening
            // or writing the file is caught and its message kept.
            fos = new FileOutputStream(result);
            // 将内容写入文档
            document.writeTo(fos);

        } catch (Throwable e) {
            e.printStackTrace();
            error = e.getMessage();
        } finally {
            // Closing in finally releases both the stream and the document whether or not the
            // write failed.
            IOUtils.close(fos);
            document.close();
        }
        // Success is judged only by whether an error message was recorded.
        if (TextUtils.isEmpty(error)) {
            // 导出成功
            return result;
        }
        return null;
    }
}
