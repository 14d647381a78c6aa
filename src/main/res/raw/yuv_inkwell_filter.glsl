// YUV_FRAGMENT_SHADER_STRING
precision mediump float;
varying vec2 interp_tc;
uniform sampler2D y_tex;
uniform sampler2D u_tex;
uniform sampler2D v_tex;
uniform sampler2D texture_filter1; // inkwellmap

// BT.601: Y, U and V planes, with U and V centred on 0.5.
vec3 yuvToRgb(vec2 tc) {
  float y = texture2D(y_tex, tc).r;
  float u = texture2D(u_tex, tc).r - 0.5;
  float v = texture2D(v_tex, tc).r - 0.5;
  return clamp(vec3(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u), 0.0, 1.0);
}
const vec3 LUMA = vec3(0.299, 0.587, 0.114);

// Black and white: luminance through the inkwell tone curve.
void main() {
  float l = dot(yuvToRgb(interp_tc), LUMA);
  gl_FragColor = vec4(vec3(texture2D(texture_filter1, vec2(l, 0.5)).r), 1.0);
}
