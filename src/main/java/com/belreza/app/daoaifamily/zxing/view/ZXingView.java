/*
 * Supplies QRCodeView's frame decoder using ZXing's MultiFormatReader: setType chooses formats and
 * hints, and processData binarizes the whole luminance frame and returns the decoded text or null.
 * The caller of setType and the decode thread share the reader, so both lock it.
 */
package com.belreza.app.daoaifamily.zxing.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belreza.app.daoaifamily.zxing.core.BarcodeType;
import com.belreza.app.daoaifamily.zxing.core.QRCodeView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * 用 ZXing 识别预览帧的扫码视图
 */
public class ZXingView extends QRCodeView {

    private final MultiFormatReader reader = new MultiFormatReader();

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置识别的码类型，hints 不为空时覆盖对应的默认项
     */
    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hints) {
        Map<DecodeHintType, Object> decodeHints = new EnumMap<>(DecodeHintType.class);
        // Defaults are the preset's formats, extra decoding effort and UTF-8 text; entries in
        // hints replace these keys.
        decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, barcodeType.formats);
        decodeHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        decodeHints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        if (hints != null) {
            decodeHints.putAll(hints);
        }
        synchronized (reader) {
            reader.setHints(decodeHints);
        }
    }

    @Override
    protected String processData(byte[] yuv, int width, int height) {
        // The whole frame is the crop, without mirroring; only the first width*height luminance
        // bytes are read.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
        synchronized (reader) {
            try {
                return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
            } catch (ReaderException e) {
                return null;
            } finally {
                reader.reset();
            }
        }
    }
}
