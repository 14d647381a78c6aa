// YUV_FRAGMENT_SHADER_STRING
precision mediump float;
varying vec2 interp_tc;
uniform sampler2D y_tex;
uniform sampler2D u_tex;
uniform sampler2D v_tex;

// BT.601: Y, U and V planes, with U and V centred on 0.5.
vec3 yuvToRgb(vec2 tc) {
  float y = texture2D(y_tex, tc).r;
  float u = texture2D(u_tex, tc).r - 0.5;
  float v = texture2D(v_tex, tc).r - 0.5;
  return clamp(vec3(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u), 0.0, 1.0);
}

// Pixelate: every 16x16 block of view pixels takes the colour of its centre.
void main() {
  vec2 block = 16.0 / vec2(360.0000, 640.0000);
  vec2 tc = (floor(interp_tc / block) + 0.5) * block;
  gl_FragColor = vec4(yuvToRgb(tc), 1.0);
}
