/*
 * Groups ZXing formats into named scan presets; HIGH_FREQUENCY covers QR, Data Matrix, Code 128,
 * EAN-13 and UPC-A, kept as a fixed-size list.
 */
package com.belreza.app.daoaifamily.zxing.core;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.List;

/**
 * 识别的码类型
 */
public enum BarcodeType {
    // 高频：二维码 + 常用的一维/二维码
    HIGH_FREQUENCY(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX, BarcodeFormat.CODE_128,
            BarcodeFormat.EAN_13, BarcodeFormat.UPC_A);

    public final List<BarcodeFormat> formats;

    BarcodeType(BarcodeFormat... formats) {
        this.formats = Arrays.asList(formats);
    }
}
